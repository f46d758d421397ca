/**
 * Stand-in for the mtop client's ProtocolEnum: plain or secure transport of a request (written
 * from this module's calls).
 */
package mtopsdk.mtop.domain;

public enum ProtocolEnum {
    HTTP,
    HTTPSECURE
}
