/*
 * Re-exports an external listener interface in this package without adding methods.
 */
package mm.purchasesdk.core;

public interface MMOnlineConfigureListener extends com.chinaMobile.MMOnlineConfigureListener {
}
