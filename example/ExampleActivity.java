import android.app.Activity;
import android.os.Bundle;

import com.ap.gdpr.ApAgreement;
import com.ap.gdpr.ApGdpr;
import com.ap.gdpr.android.ConsentBox;
import com.app.ApSdk;

/**
 * A host app's part: it hands the SDK its ids, registers the built-in consent source and shows the
 * consent box, which appears when the user is in the EU.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApSdk.init("example-app", "example-key");
        ApGdpr.init(this);
        ApGdpr.registerAgreement(ApAgreement.getAgreement(this));
        new ConsentBox(this).show();
    }
}
