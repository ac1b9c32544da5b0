/*
 * Offers a subscription through the anjlab BillingProcessor and records a successful purchase in
 * DrumSettings. onCreate creates and initializes the processor, and onBillingInitialized then sets
 * billingReady, which the start button checks before it subscribes. Results of the purchase flow
 * come back through onActivityResult, and onProductPurchased sets both stored flags. Closing,
 * pressing back or completing a purchase each finish this screen and start AAMainActivity, and
 * onDestroy releases the processor.
 */
package com.zenrivex.boddrum.aaactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.settings.AppUtils;
import com.zenrivex.boddrum.settings.DrumSettings;

public class DrumTrial extends Activity implements BillingProcessor.IBillingHandler {

    Button startTrialButton;
    ImageView closeTrialButton;
    private BillingProcessor billingProcessor;
    /**
     * False until onBillingInitialized runs; until then a tap on the start button shows a toast
     * instead of launching the subscription flow.
     */
    private boolean billingReady = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.drum_trial);

        AppUtils.setStatusBarColor(this, R.color.status_bar);

        startTrialButton = findViewById(R.id.bt_start_free_trial);
        closeTrialButton = findViewById(R.id.bt_close_free_trial);

        // The processor gets its key from a string resource and reports back to this activity
        // through the IBillingHandler methods below.
        billingProcessor = BillingProcessor.newBillingProcessor(this, getString(R.string.BASE64), this);
        billingProcessor.initialize();

        startTrialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (billingReady) {
                    billingProcessor.subscribe(DrumTrial.this, getString(R.string.SUBSCRIPTION_ID));
                } else {
                    Toast.makeText(getApplicationContext(), "Unable to initiate purchase", Toast.LENGTH_SHORT).show();
                }
            }
        });

        closeTrialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first and then starting the main screen swaps this screen for
                // AAMainActivity.
                finish();
                startActivity(new Intent(getApplicationContext(), AAMainActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to its purchase flow; any
        // other result goes to the default handling.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Releasing the processor unbinds it from the billing service before the activity goes
        // away.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back ends the same way as the close button: this screen finishes and AAMainActivity is
        // started.
        super.onBackPressed();
        finish();
        startActivity(new Intent(getApplicationContext(), AAMainActivity.class));
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // after a successful purchase, save the purchased state
        try {
            Toast.makeText(this, "Thanks for your Purchased!", Toast.LENGTH_SHORT).show();

            // A purchase sets both stored flags to true before leaving for the main screen.
            DrumSettings.setFlagEnabled(this, true);
            DrumSettings.setAdsRemoved(this, true);
            finish();
            startActivity(new Intent(getApplicationContext(), AAMainActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Restoring purchase history sets both flags to false, the opposite of what
        // onProductPurchased stores.
        DrumSettings.setFlagEnabled(this, false);
        DrumSettings.setAdsRemoved(this, false);
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        // The error code and throwable are not shown; the user sees only a generic toast.
        Toast.makeText(this, "Unable to process billing", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingInitialized() {
        billingReady = true;
    }
}
