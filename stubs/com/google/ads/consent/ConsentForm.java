// Stand-in for the consent form of Google's consent SDK (not served here): a plain dialog with the
// options the builder enabled. It reports the choice and sets no status itself.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

public class ConsentForm {
    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /**
     * In this stub, load reports success at once and never calls onConsentFormError. Google's
     * consent SDK first loads a web form and can report an error.
     */
    public void load() {
        builder.listener.onConsentFormLoaded();
    }

    public void show() {
        final ConsentFormListener listener = builder.listener;
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Ads")
                .setMessage("Privacy policy: " + builder.privacyUrl)
                .setCancelable(false);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalized ads", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false);
                }
            });
        }
        if (builder.nonPersonalized) {
            dialog.setNegativeButton("Non-personalized ads", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
                }
            });
        }
        if (builder.adFree) {
            dialog.setNeutralButton("Ad-free", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onConsentFormClosed(ConsentInformation.getInstance(builder.context).getConsentStatus(), true);
                }
            });
        }
        dialog.show();
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;
        private boolean adFree;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
