/**
 * Stand-in for the mtop client's MethodEnum: the HTTP method of a request (written from this
 * module's calls).
 */
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET,
    POST
}
