/*
 * Holds application ID strings and the fixed string keys for action and result extras, including
 * the invite action and the result code and message.
 */
package cn.QualaRo.android.media.tencent;

public class AppConstants {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_ACTION = "action";
    public static final String WX_RESULT = "result";
    public static final String WX_ACTION_INVITE = "invite";
    public static final String WX_RESULT_CODE = "ret";
    public static final String WX_RESULT_MSG = "msg";

    /**
     * Extra keys for passing a title, a message and thumbnail data to a message screen.
     */
    public static class ShowMsgActivity {

        public static final String STitle = "showmsg_title";
        public static final String SMessage = "showmsg_message";
        public static final String BAThumbData = "showmsg_thumb_data";
    }
}
