/*
 * Checked exception that carries either a numeric error code or a text message.
 */
package mm.purchasesdk.core.protocol;

public class PurchaseException extends Exception {
	private static final long serialVersionUID = 1L;
    public int m_errorCode;
    public PurchaseException(int errorcode) {
         m_errorCode = errorcode;
    }
    /**
     * When built from a message, m_errorCode keeps its default of 0.
     */
    public PurchaseException(String msg) {
          super(msg);
    }
}
