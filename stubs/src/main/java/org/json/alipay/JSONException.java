/*
 * A checked exception that carries only a message.
 */
package org.json.alipay;

/** Stand-in for the JSONException the Alipay SDK ships in its own org.json.alipay package. */
public class JSONException extends Exception {
    public JSONException(String message) {
        super(message);
    }
}
