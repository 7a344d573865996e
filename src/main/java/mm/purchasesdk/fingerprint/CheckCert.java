/*
 * Verifies an RSA signature over given data against the public key of an X.509 certificate.
 * verifyWithCert rejects null inputs and turns certificate and signature bytes that look like
 * base64 text into binary through checkPEM and MarkManager.base64decode. It then maps the numeric
 * type to an algorithm name and hands off to verify, which parses the certificate in getPublickey
 * and runs the check. Argument and algorithm faults throw CrypException, while any failure during
 * verification itself only yields 1.
 */
package mm.purchasesdk.fingerprint;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CheckCert {
    /**
     * Example: type 259 with a base64 certificate and signature decodes both, selects SHA1WITHRSA
     * and returns 0 only when the signature matches indata; indata itself is never decoded.
     */
    public static int verifyWithCert(int type, byte[] cert, byte[] indata,
            byte[] sd) throws Exception {
        String Algorithms = null;

        if (cert == null) {
            throw new CrypException(-2147483641,
                    "Verify failed! Key cann't be null!");
        }

        if (indata == null) {
            throw new CrypException(-2147483641,
                    "Verify failed! The data to be signed cann't be null!");
        }

        if (sd == null) {
            throw new CrypException(-2147483641,
                    "Verify failed! The signed data cann't be null!");
        }

        // PEM input is stripped and base64-decoded before use
        byte[] signaturepem = checkPEM(cert);
        // checkPEM returns null for binary input, so such bytes pass through unchanged; a decode
        // failure throws from MarkManager.base64decode.
        if (signaturepem != null) {
            String tempx = new String(signaturepem);
            cert = MarkManager.base64decode(tempx);
        }

        signaturepem = checkPEM(sd);
        if (signaturepem != null) {
            String tempx = new String(signaturepem);
            sd = MarkManager.base64decode(tempx);
        }

        if (type == 257) {
            Algorithms = "MD2WITHRSA";
        } else if (type == 258) {
            Algorithms = "MD5WITHRSA";
        } else if (type == 259) {
            Algorithms = "SHA1WITHRSA";
        } else {
            // Any type other than these three is rejected before the certificate is parsed.
            throw (new CrypException(-2147483643,
                    "Don't Support Your Algorithms"));
        }

        int nFlag = verify(Algorithms, cert, indata, sd);
        return nFlag;
    }

    /**
     * @return 0 if the signature is valid, 1 otherwise
     */
    public static int verify(String algorithms, byte[] cert, byte[] plainText,
            byte[] signText) {
        int nFlag = 1;
        // Every Throwable, including a malformed certificate or an unknown algorithm, is
        // swallowed, so the caller only sees 1.
        try {
            PublicKey PublicKey = getPublickey(cert);
            byte[] SignedData = signText;
            Signature SignatureChecker = Signature.getInstance(algorithms);
            SignatureChecker.initVerify(PublicKey);
            SignatureChecker.update(plainText);
            if (SignatureChecker.verify(SignedData)) {
                nFlag = 0;
            }
        } catch (Throwable e) {
        }

        return nFlag;
    }

    /**
     * @return the input without blanks and line breaks if it only holds
     *         base64/PEM characters, otherwise null
     */
    public static byte[] checkPEM(byte[] src) {
        byte[] sd = null;
        String xx = null;
        String charset = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/+= \r\n-";
        int i = 0;
        int j = 0;
        for (i = 0; i < src.length; i++) {
            // The byte is widened to int, so any byte at or above 0x80 is negative, never matches
            // and rejects the whole input.
            if (charset.indexOf(src[i]) == -1) {
                sd = null;
                return sd;
            }
        }

        StringBuffer sb = new StringBuffer(src.length);
        xx = new String(src);
        // Only blanks, carriage returns and newlines are dropped; hyphens pass through to the
        // decoder.
        for (j = 0; j < xx.length(); j++) {
            if (xx.charAt(j) == ' ' || xx.charAt(j) == '\r'
                    || xx.charAt(j) == '\n') {
                continue;
            } else {
                sb.append(xx.charAt(j));
            }
        }

        sd = sb.toString().getBytes();
        return sd;
    }

    private static PublicKey getPublickey(byte[] cert)
            throws CertificateException {
        ByteArrayInputStream bIn = new ByteArrayInputStream(cert);
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        Certificate ccert = cf.generateCertificate(bIn);
        X509Certificate x509cert = (X509Certificate) ccert;
        PublicKey key = x509cert.getPublicKey();
        return key;
    }

}
