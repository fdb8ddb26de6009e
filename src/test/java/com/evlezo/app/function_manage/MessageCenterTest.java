/*
 * Checks the message center against the stub backend. With an IM url and an unread count in the
 * shop record, the count is shown and tapping the service row starts ServiceCenterActivity with
 * that url, which loads it in a JavaScript-enabled WebView. Without a url, a toast refuses the
 * service and nothing is started, and the service screen finishes at once when opened without the
 * extra.
 */
package com.evlezo.app.function_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.function_manage.activity.MessageCenterActivity;
import com.evlezo.app.function_manage.activity.ServiceCenterActivity;

import org.junit.Before;
import org.junit.Test;

public class MessageCenterTest extends AppTestBase {

    @Before
    public void freshPreferences() {
        // Stores the login preferences before each test, so the screen's requests carry a key and
        // seller id.
        loggedIn();
    }

    @Test
    public void messageCenterShowsTheUnreadCountAndOpensTheImPage() {
        String im = "http://www.seller-shop.example/im/chat.php?seller_id=1";
        backend.server().obj("shop").addProperty("im_url", im);
        // The backend holds the count as the string "3", and the screen should show it through
        // msg_count with the number 3.
        backend.server().obj("shop").addProperty("im_message", "3");
        final MessageCenterActivity center = open(MessageCenterActivity.class);
        final TextView count = center.findViewById(R.id.mUnreadCountTV);
        // The count arrives from a request, so the check waits rather than reading it once.
        waitFor(() -> center.getString(R.string.msg_count, 3).equals(count.getText().toString()));

        center.findViewById(R.id.mServiceMsgLayout).performClick();
        Intent started = started(center, ServiceCenterActivity.class);
        assertEquals(im, started.getStringExtra("imUrl"));
        ServiceCenterActivity service = open(ServiceCenterActivity.class, started);
        WebView page = service.findViewById(R.id.mWebView);
        assertEquals(im, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void withoutAnImUrlTheServiceIsRefused() {
        MessageCenterActivity center = open(MessageCenterActivity.class);
        center.findViewById(R.id.mServiceMsgLayout).performClick();
        waitForToast(center.getString(R.string.no_vip_service));
        assertNull(shadowOf(center).getNextStartedActivity());

        ServiceCenterActivity service = open(ServiceCenterActivity.class, new Intent());
        assertTrue(service.isFinishing());
    }
}
