package mm.purchasesdk.fingerprint;

public class CrypException extends Exception {
    private static final long serialVersionUID = -6292847150375240416L;

    private int errorcode;

    public CrypException() {
    }

    /**
     * Creates the exception with an error code
     * 
     * @param errorcode
     * @param message
     */
    public CrypException(int errorcode, String message) {
        super(message);
        this.errorcode = errorcode;
    }

    /**
     * @param message
     * @param ex
     */
    public CrypException(String message, Exception ex) {
        super(message, ex);
    }

    public int getErrorcode() {
        return errorcode;
    }

}
