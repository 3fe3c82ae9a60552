package com.paytm.network.model;

import java.io.Serializable;

/**
 * Marker for the models a CJRCommonNetworkCall parses its response into with Gson. The instance
 * given to the builder only names the class to parse into.
 */
public interface IJRPaytmDataModel extends Serializable {
}
