/**
 * Stand-in for the mtop client's IMTOPDataObject: the marker of request and response data objects
 * (written from this module's calls). A request object's public API_NAME, VERSION, NEED_ECODE and
 * NEED_SESSION fields name the API; its other instance fields are the request parameters.
 */
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
