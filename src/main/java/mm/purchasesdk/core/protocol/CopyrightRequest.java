package mm.purchasesdk.core.protocol;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import mm.purchasesdk.core.utils.LogUtil;

import org.xmlpull.v1.XmlSerializer;

/**
 * to make copyright declare message
 * 
 */
public class CopyrightRequest extends Request {

    private static final String TAG = CopyrightRequest.class.getSimpleName();

    @Override
    public String makeRequest(Context context, MessengerInfo mInfo) {
        // A new serializer and writer are made on each call, so concurrent calls share no buffer.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            // Writes a UTF-8 XML declaration marked standalone before the root tag.
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "applyCopyrightDeclaration");
            serializer.startTag("", "version");
            serializer.text("1.0.0");
            serializer.endTag("", "version");
            serializer.startTag("", "appuid");
            serializer.text(mInfo.getAppID());
            serializer.endTag("", "appuid");
            serializer.startTag("", "programid");
            serializer.text(mInfo.getProgramID());
            serializer.endTag("", "programid");
            serializer.startTag("", "osid");
            serializer.text("9");
            serializer.endTag("", "osid");
            serializer.endTag("", "applyCopyrightDeclaration");
            serializer.endDocument();
            return writer.toString();
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "", e);
            throw new RuntimeException();
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "", e);
            throw new RuntimeException();
        } catch (IOException e) {
            LogUtil.e(TAG, "", e);
            throw new RuntimeException();
        }
    }

}
