package mm.purchasesdk.core.copyright;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;
import mm.purchasesdk.fingerprint.CheckCert;
import mm.purchasesdk.fingerprint.CrypException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * copyright declaration
 * 
 */
public class Copyright {
    private static final String TAG = Copyright.class.getSimpleName();
    /**
     * Tag names are matched with compareToIgnoreCase, so "appid" and "APPID" both match.
     * digestAlg, digest and signature occur in both signature sections, which is why each section
     * has its own helper to know which record to fill.
     */
    private static final String TAG_APPID = "APPID";
    
    private static final String TAG_CONTENTSIG = "contentSignature";
    private static final String TAG_TIME = "time";
    private static final String TAG_PROGRAMID = "programID";
    private static final String TAG_DIGESTALG = "digestAlg";
    private static final String TAG_DIGEST = "digest";
    private static final String TAG_CERT = "certificate";
    private static final String TAG_SIG = "signature";
    
    private static final String TAG_COPYRIGHTSIG = "copyrightSignature";
    private static final String TAG_COPYRIGHTID = "copyrightID";
    private static final String TAG_COPYRIGHTTYPE = "copyRightType";
    private static final String TAG_TIMESTAMP = "timestamp";
    
    public class ContentSignature
    {
        /** content signature time */
        public String mTime;
        /** content program ID */
        public String mProgramID;
        /** digest alg type */
        public String mDigestAlg;
        /** content digest infomation */
        public String mDigest;
        /** content certificate */
        public String mCert;
        /** content certificate signature */
        public String mSignature;
    }
    
    public class CopyrightSignature
    {
        /** copyright ID*/
        public String mCopyrightID;
        /** copyright type */
        public String mCopyrightType;
        /** digest alg type */
        public String mDigestAlg;
        /** content digest infomation */
        public String mDigest;
        /** copyright timestamp */
        public String mTimestamp;
        /** signature to copyright */
        public String mSignature;
    }
	
	/** application id */
	public String mAppid;
	/** content signature **/
	public ContentSignature mContentSig = null;
	/** copyright signature **/
	public CopyrightSignature mCopyrightSig = null;
	
	
	/**
	 * parse the copyright xml
	 * @param data: the copyright XML string
	 * @return the Copyright object
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
    public static Copyright parse(String data) throws XmlPullParserException,IOException{
    
        Copyright cp = new Copyright();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        ByteArrayInputStream bais=new ByteArrayInputStream(data.getBytes());
        parser.setInput(bais, "utf-8");
        int event = parser.getEventType();
        // Tags other than the three handled ones are skipped, and a repeated tag keeps its last
        // value; a missing section leaves its record null.
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if( tag.compareToIgnoreCase(Copyright.TAG_APPID) == 0)
                    {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the next() at the bottom moves past it.
                        cp.mAppid = parser.nextText();
                    }else if( tag.compareToIgnoreCase(Copyright.TAG_CONTENTSIG) == 0 )
                    {
                        // The helper returns while the parser sits on </contentSignature>, and the
                        // outer next() then continues after the section.
                        parseContentSignature( cp, parser);
                    }else if( tag.compareToIgnoreCase(Copyright.TAG_COPYRIGHTSIG) == 0)
                    {
                        parseCopyrightSignature( cp, parser);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        return cp;
    }
    
    private static void parseContentSignature( Copyright cp, XmlPullParser parser) throws XmlPullParserException,IOException
    {
        // Starts on the section's own start tag, which is the first START_TAG seen, so the record
        // is created even when the section has no children.
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if (cp.mContentSig == null) {
                        cp.mContentSig = cp.new ContentSignature();
                    }
                    if( tag.compareToIgnoreCase(Copyright.TAG_TIME) == 0)
                    {
                        cp.mContentSig.mTime = parser.nextText();
                    }else if( tag.compareToIgnoreCase(Copyright.TAG_PROGRAMID) == 0)
                    {
                        cp.mContentSig.mProgramID = parser.nextText();
                    }else if( tag.compareToIgnoreCase(Copyright.TAG_DIGESTALG) == 0)
                    {
                        cp.mContentSig.mDigestAlg = parser.nextText();
                    }else if( tag.compareToIgnoreCase(Copyright.TAG_DIGEST) == 0)
                    {
                        cp.mContentSig.mDigest = parser.nextText();
                    }else if( tag.compareToIgnoreCase(Copyright.TAG_CERT) == 0)
                    {
                        cp.mContentSig.mCert = parser.nextText();
                    }else if( tag.compareToIgnoreCase(Copyright.TAG_SIG) == 0)
                    {
                        cp.mContentSig.mSignature = parser.nextText();
                    }
                    break;
                // Child end tags are consumed by nextText, so the end tags seen here belong to
                // unrecognised children or to the section itself.
                case XmlPullParser.END_TAG:
                    tag = parser.getName();
                    if( tag.compareToIgnoreCase(Copyright.TAG_CONTENTSIG) == 0)
                    {
                        return;
                    }
                    break;
            }
            event = parser.next();
        }
    }
    private static void parseCopyrightSignature( Copyright cp, XmlPullParser parser) throws XmlPullParserException,IOException
    {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if (cp.mCopyrightSig == null) {
                        cp.mCopyrightSig = cp.new CopyrightSignature();
                    }
                    if( tag.compareToIgnoreCase(Copyright.TAG_COPYRIGHTID) == 0)
                    {
                        cp.mCopyrightSig.mCopyrightID = parser.nextText();
                    }else if( tag.compareToIgnoreCase(Copyright.TAG_COPYRIGHTTYPE) == 0)
                    {
                        cp.mCopyrightSig.mCopyrightType = parser.nextText();
                    }else if( tag.compareToIgnoreCase(Copyright.TAG_DIGESTALG) == 0)
                    {
                        cp.mCopyrightSig.mDigestAlg = parser.nextText();
                    }else if( tag.compareToIgnoreCase(Copyright.TAG_DIGEST) == 0)
                    {
                        cp.mCopyrightSig.mDigest = parser.nextText();
                    }else if( tag.compareToIgnoreCase(Copyright.TAG_TIMESTAMP) == 0)
                    {
                        cp.mCopyrightSig.mTimestamp = parser.nextText();
                    }else if( tag.compareToIgnoreCase(Copyright.TAG_SIG) == 0)
                    {
                        cp.mCopyrightSig.mSignature = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    tag = parser.getName();
                    if( tag.compareToIgnoreCase(Copyright.TAG_COPYRIGHTSIG) == 0)
                    {
                        return;
                    }
                    break;
            }
            event = parser.next();
        }
    }
	
	/**
	 * verify the copyright
	 * @param copyright The copyright xml string
	 * @param cp The Copyright object
	 * @return true if verify succeed
	 */
	public static boolean verifyCopyright(String copyright, Copyright cp){
	    String APPID_START = "<APPID>";
	    String APPID_END = "</APPID>";
	    // end points just past </APPID>. If the closing tag is absent, indexOf gives -1 and end
	    // becomes 7, below the 7 + 8 + 6 = 21 threshold, so the check rejects it.
	    int start = copyright.indexOf( APPID_START );
	    int end = copyright.indexOf( APPID_END ) + APPID_END.length();
	    LogUtil.d(TAG, "localCopyright-->" + copyright);
	    if( (start<0) || (end<(APPID_START.length()+APPID_END.length()+6)) )
	    {
	        return false;
	    }
	    // content is the whole APPID element with its tags, for example <APPID>123456</APPID>.
	    String content = copyright.substring( start, end);
	    LogUtil.d(TAG, "CIDC content is: " + content);
	    int result = 0;
        try{
        	// First check: the APPID element, trimmed, against the certificate and signature
        	// carried in the content signature itself. Any exception sets result to 1, including a
        	// null pointer when the content signature or its fields are missing.
        	result = CheckCert.verifyWithCert(259, cp.mContentSig.mCert.trim().getBytes(), content.trim().getBytes(), cp.mContentSig.mSignature.trim().getBytes());
        }catch(CrypException e){
            LogUtil.d(TAG, e.getMessage());
			result = 1;
       }catch(Exception e){
            LogUtil.w(TAG, "base 64 decrypt license file failure");
			result = 1;
       }
        LogUtil.d(TAG, "CIDC verifyWithCert result is: " + result);
        
        // A failed first check returns before the second one runs.
        if( result != 0 )
        {
            return false;
        }
        final String CONTENT_END = "</contentSignature>";
        start = copyright.indexOf( APPID_START );
        end = copyright.indexOf( CONTENT_END ) + CONTENT_END.length();
        content = copyright.substring( start, end);
        LogUtil.d(TAG, "TAAC content is: " + content);
        
        try{
        	result = CheckCert.verifyWithCert(259, Global.getCert().getBytes(), content.trim().getBytes(), cp.mCopyrightSig.mSignature.trim().getBytes());
        }catch(CrypException e){
            LogUtil.e(TAG, e.getMessage());
			result = 1;
       }catch(Exception e){
            LogUtil.w(TAG, "base 64 decrypt license file failure");
			result = 1;
       }
        LogUtil.d(TAG, "TAAC verifyWithCert result is: " + result);
        // true only when both verifications returned 0.
        return (result==0);
	}
}
