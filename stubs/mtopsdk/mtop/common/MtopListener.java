/**
 * Stand-in for the mtop client's MtopListener: the marker type of every request listener
 * (written from this module's calls).
 */
package mtopsdk.mtop.common;

public interface MtopListener {
}
