/**
 * Stand-in for the mtop client's BaseOutDo: the base of response objects, into which the client
 * parses the answer {"data": ...} (written from this module's calls).
 */
package mtopsdk.mtop.domain;

public abstract class BaseOutDo {

    public abstract Object getData();
}
