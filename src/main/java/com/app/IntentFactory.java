package com.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URISyntaxException;

@SuppressWarnings("unused")
public final class IntentFactory {

    /**
     * Order: http or https opens as a plain view, then intent: URIs, then a generic view intent.
     */
    private static Intent buildWebIntent(Context ctx, String url) {
        String scheme = Uri.parse(url).getScheme();

        // A URL with no scheme, such as a bare host, has a null scheme and takes the generic view.
        if ("http".equals(scheme) || scheme != null && scheme.startsWith("https")) {
            try {
                return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } catch (Exception e) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.google.android.apps.chrome.Main"));
                    intent.setData(Uri.parse(url));
                    return intent;
                } catch (Exception e2) {
                }
            }
        }

        PackageManager pm = ctx.getPackageManager();

        if ("intent".equals(scheme)) {
            try {
                // Component and selector are cleared so the parsed URI cannot target a specific
                // component; BROWSABLE restricts it to link-handling activities.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);

                if (intent.resolveActivity(pm) != null)
                    return intent;
                else {
                    // No handler: fall back to the store page for the intent's package.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("market://details?id=" + intent.getPackage()));
                    if (marketIntent.resolveActivity(pm) != null)
                        return marketIntent;
                }
            } catch (URISyntaxException e) {
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }

    /**
     * Unlike buildWebIntent, the browser fallback starts the activity here and returns null, so
     * startAction launches nothing more.
     */
    private static final Intent buildViewIntent(Context ctx, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } catch (Exception e) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.google.android.apps.chrome.Main"));
                    intent.setData(Uri.parse(url));
                    ctx.startActivity(intent);
                    return null;
                } catch (Exception e2) {
                }
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }

    private static Intent buildSmsIntent(String address, String body) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("vnd.android-dir/mms-sms");
            intent.putExtra("address", address);
            intent.putExtra("sms_body", body);
            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 0 web, 1 SMS, 2 dial, 3 external URL; the cast assumes the action class matches. Other
     * types do nothing.
     */
    public static void startAction(Context ctx, ClickAction ca) {
        Intent intent = null;
        switch (ca.getType()) {
            case 0:
                intent = buildWebIntent(ctx, ((WebUrlAction) ca).url);
                break;
            case 1:
                intent = buildSmsIntent(((SmsAction) ca).address, ((SmsAction) ca).body);
                break;
            case 2: {
                String phone = ((DialAction) ca).phone;
                Uri uri = Uri.parse("tel:" + phone);
                intent = new Intent(Intent.ACTION_DIAL, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            case 3:
                intent = buildViewIntent(ctx, ((ExternalUrlAction) ca).url);
        }

        if (intent != null) {
            // setFlags replaces any flags set earlier. NEW_TASK is required because ctx may not be
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            try {
                ctx.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
