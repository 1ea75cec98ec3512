/*
 * Single-method listener that receives a boolean checked state when it changes.
 */
package app.consult.callback;

public interface ResultCallback {

    void onCheckChanged(boolean isChecked);
}
