import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ap.gdpr.ApAgreement;
import com.ap.gdpr.ApGdpr;
import com.ap.gdpr.agreement.AgreementSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/**
 * Runs ExampleActivity under Robolectric, as a device would, against the stand-in servers in stubs/
 * with the geo page saying Germany: it loads the first consent page, presses Agree and prints what
 * came back. Run by the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

    @Test
    public void run() throws Exception {
        StubServer stub = StubServer.start();
        stub.geo.country = "de";
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "example-device");
        Robolectric.buildActivity(ExampleActivity.class).setup();

        // the geo check runs on its own thread, then the dialog is built on the main thread
        AlertDialog dialog = null;
        for (int i = 0; i < 300 && dialog == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        }
        RelativeLayout pages = (RelativeLayout) shadowOf(dialog).getView();
        System.out.println("dialog pages: " + pages.getChildCount());
        WebView first = (WebView) pages.getChildAt(0);
        System.out.println("page 1: " + first.getUrl());

        shadowOf(first).getWebViewClient().onPageFinished(first, first.getUrl());
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AgreementSource source = ApAgreement.getAgreement(null);
        String consentId = source.getAgreements()[0].getId();
        System.out.println("status after Agree: "
                + ApGdpr.getStatusForConsent(source.getId(), consentId).getState() + " (1 = allow)");
        for (int i = 0; i < 300 && stub.consent.recorded().isEmpty(); i++) {
            Thread.sleep(100);
        }
        System.out.println("consent server recorded: " + stub.consent.recorded());
        System.out.println("dialog showing: " + dialog.isShowing());
        stub.stop();
    }
}
