package mm.purchasesdk.core.copyright;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.Request;
import mm.purchasesdk.core.utils.LogUtil;

import org.xmlpull.v1.XmlSerializer;

public class CopyrightRequest extends Request {
    private static final String TAG = CopyrightRequest.class.getSimpleName();

    @Override
    public String makeRequest(Context context, MessengerInfo info) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "applyCopyrightDeclaration");

            serializer.startTag("", "version");
            serializer.text("1.0.0");
            serializer.endTag("", "version");

            serializer.startTag("", "appuid");
            // appuid and programid carry the same value from info.getAppID().
            serializer.text(info.getAppID());
            serializer.endTag("", "appuid");

            serializer.startTag("", "programid");
            serializer.text(info.getAppID());
            serializer.endTag("", "programid");

            serializer.startTag("", "osid");
            serializer.text("9");
            serializer.endTag("", "osid");

            serializer.endTag("", "applyCopyrightDeclaration");
            serializer.endDocument();
            return writer.toString();
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "", e);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "", e);
        } catch (IOException e) {
            LogUtil.e(TAG, "", e);
        }
        // Reached only after one of the catches. The new exception carries no message or cause, so
        // the detail exists only in the log.
        throw new RuntimeException();
    }

}
