/*
 * Checks the buyer profile screen: it opens from an order's more menu with the buyer's user id,
 * loads and shows that buyer's name, phone, balance, points, rank and avatar URL, shows the
 * failure toast for an unknown id, and starts no extra Volley dispatcher threads when it is opened
 * again.
 */
package com.evlezo.app.user_center;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.android.volley.NetworkDispatcher;
import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.order_manage.activity.son_activity.WaitePaymentOrderActivity;
import com.evlezo.app.user_center.activity.CustomerInformationActivity;
import com.evlezo.app.widget_view.customview.CircleImageView;

import org.junit.Before;
import org.junit.Test;

public class CustomerInformationTest extends AppTestBase {

    /**
     * Runs before each test, so every test opens its screens logged in.
     */
    @Before
    public void freshPreferences() {
        loggedIn();
    }

    @Test
    public void orderScreenOpensTheBuyersProfileWithRank() throws Exception {
        // Order 2 was placed by buyer 2 (buyer_li, rank 2 "VIP", 1500 points).
        WaitePaymentOrderActivity order = open(WaitePaymentOrderActivity.class,
                new Intent().putExtra("order_id", "2").putExtra("order_status", "1"));
        // The more button opens a popup whose seventh function entry starts the profile screen.
        order.findViewById(R.id.moreLayout).performClick();
        popup().findViewById(R.id.functionSeven).performClick();
        Intent started = started(order, CustomerInformationActivity.class);
        // The profile gets the id of the order's buyer, not of the logged-in user.
        assertEquals("2", started.getStringExtra("user_id"));

        // The intent that the order screen started opens the profile, so its extras are the ones
        // used in real use.
        final CustomerInformationActivity buyer = open(CustomerInformationActivity.class, started);
        // The phone field fills only when the profile request returns, so waiting on it waits for
        // the load.
        waitFor(() -> text(buyer, R.id.mUserPhoneTV).length() > 0);
        assertEquals("buyer_li", text(buyer, R.id.mUserNameTV));
        assertEquals("buyer_li", text(buyer, R.id.mUserNameTextTV));
        assertEquals("13800000002", text(buyer, R.id.mUserPhoneTV));
        assertEquals("0.00", text(buyer, R.id.mUserBalanceTV));
        assertEquals("1500", text(buyer, R.id.mIntegrationTV));
        assertEquals("VIP", text(buyer, R.id.mUserLevelTV));
        // The avatar URL is read from the image view by reflection, because Volley keeps it in a
        // private field.
        assertEquals("http://www.shop.example/images/avatar/2.jpg",
                Host.imageUrl((CircleImageView) buyer.findViewById(R.id.mUserHeadIV)));
    }

    @Test
    public void unknownBuyerShowsTheFailureToast() {
        CustomerInformationActivity buyer = open(CustomerInformationActivity.class, new Intent().putExtra("user_id", "99"));
        waitForToast(buyer.getString(R.string.http_fail));
        // With no profile returned, the name field stays empty.
        assertEquals("", text(buyer, R.id.mUserNameTV));
    }

    @Test
    public void reopeningTheProfileStartsNoNewRequestThreads() {
        open(CustomerInformationActivity.class, new Intent().putExtra("user_id", "2"));
        // Dispatcher threads are counted after the first open has started whatever it starts.
        long before = volleyDispatchers();
        open(CustomerInformationActivity.class, new Intent().putExtra("user_id", "2"));
        // An equal count shows that the second open reuses the request threads that were already
        // running.
        assertEquals(before, volleyDispatchers());
    }

    private static long volleyDispatchers() {
        // Counts live threads that are Volley NetworkDispatchers, taken from the JVM's thread
        // list.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
