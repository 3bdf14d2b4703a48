/*
 * Checks how HttpEyeAgent sends form fields whose values are null, by posting a Register request
 * with three null fields.
 */
package cn.QualaRo.android.media.http;

import static org.junit.Assert.assertEquals;

import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.eyeEntity.EyeEntityEnum;
import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;
import cn.QualaRo.android.media.eyeEntity.ReturnMessage;
import cn.QualaRo.android.media.utils.eyeUtils;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class HttpEyeAgentTest extends ServerTestBase {

    /** A form field whose value is null is sent as empty: Register answers "password empty". */
    @Test
    public void nullFieldIsSentEmpty() {
        AtomicReference<Object> answer = new AtomicReference<>();
        // The username carries nanoTime, so runs against the long-lived server never collide with
        // a name registered earlier.
        new HttpEyeAgent().execute((IBindData) (tag, object) -> answer.set(object),
                eyeUtils.getUrl(EyeRequestEnum.Register), EyeEntityEnum.ReturnMessage, Arrays.asList(
                        new BasicNameValuePair("username", "nul" + System.nanoTime()),
                        new BasicNameValuePair("truename", null),
                        new BasicNameValuePair("password", null),
                        new BasicNameValuePair("repassword", null)));
        waitFor("register answer", () -> answer.get() != null);
        ReturnMessage message = (ReturnMessage) answer.get();
        // Code 2 with the empty-password message shows the request reached the server and that the
        // null values arrived as empty fields.
        assertEquals(2, message.getCode());
        assertEquals("密码不能为空", message.getMessage());
    }
}
