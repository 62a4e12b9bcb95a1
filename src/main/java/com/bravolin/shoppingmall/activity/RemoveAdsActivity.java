/*
 * Shows five donation buttons, each tied to one in-app product id, and runs purchases through a
 * BillingProcessor created in onCreate with the key from Constants.getKeyProduct. A tap calls
 * purchase, which either consumes an existing purchase or starts the billing flow. The flow's
 * result returns through onActivityResult to the processor, which then calls onProductPurchased or
 * onBillingError on this activity. A completed purchase stores true through Utils.setCacheA, and
 * the processor is released in onDestroy.
 */
package com.bravolin.shoppingmall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bravolin.shoppingmall.Constants;
import com.bravolin.shoppingmall.R;
import com.bravolin.shoppingmall.utils.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RemoveAdsActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    /**
     * Created in onCreate before any button can be tapped, and used by purchase, onActivityResult
     * and onDestroy.
     */
    BillingProcessor bp;
    private Button removeButton_1, removeButton_10, removeButton_50, removeButton_100, removeButton_200;
    /**
     * Product ids passed to purchase; each button in initReference uses exactly one of them.
     */
    final String ITEM_SKU_1 = "donate_1d";
    final String ITEM_SKU_10 = "donate_10d_new";
    final String ITEM_SKU_50 = "donate_50d";
    final String ITEM_SKU_100 = "donate_100d";
    final String ITEM_SKU_200 = "donate_200d";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);

        String base64EncodedPublicKey = Constants.getKeyProduct();
        bp = new BillingProcessor(this, base64EncodedPublicKey, this);

        initReference();
        setActionbar();
    }

    private void initReference() {
        removeButton_1 = (Button) findViewById(R.id.donate_1);
        removeButton_1.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  purchase(ITEM_SKU_1);
                                              }
                                          }
        );
        removeButton_10 = (Button) findViewById(R.id.donate_10);
        removeButton_10.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   purchase(ITEM_SKU_10);
                                               }
                                           }
        );
        removeButton_50 = (Button) findViewById(R.id.donate_50);
        removeButton_50.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   purchase(ITEM_SKU_50);
                                               }
                                           }
        );
        removeButton_100 = (Button) findViewById(R.id.donate_100);
        removeButton_100.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    purchase(ITEM_SKU_100);
                                                }
                                            }
        );
        removeButton_200 = (Button) findViewById(R.id.donate_200);
        removeButton_200.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    purchase(ITEM_SKU_200);
                                                }
                                            }
        );
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Does nothing with billing when the billing service is unavailable and only shows a toast.
     * When consumePurchase reports success, true is stored at once and no flow starts; otherwise a
     * new purchase flow is launched.
     */
    private void purchase(String ITEM_SKU) {
        boolean isAvailable = BillingProcessor.isIabServiceAvailable(this);

        if (isAvailable) {
            //clear purchase to get purchase again
            if (!bp.consumePurchase(ITEM_SKU)) {
                bp.purchase(this, ITEM_SKU);
            } else {
                Utils.setCacheA(this, true);
            }
        } else {
            Toast.makeText(this, "Please update GOOGLE PLAY SERVICE", Toast.LENGTH_LONG).show();
        }
    }


    //set actionbar
    private void setActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title must be set on the Toolbar before setSupportActionBar installs it as the
        // action bar.
        toolbar.setTitle(getString(R.string.donate));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen; every item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Releasing the processor frees its billing service connection; the null check covers a
        // destroy that happens before onCreate assigned it.
        if (bp != null)
            bp.release();

        super.onDestroy();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.d("onBillingError", "onProductPurchased");
        Utils.setCacheA(this, true);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.d("onBillingError", "onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.d("onBillingError", "onBillingError " + errorCode);
    }

    @Override
    public void onBillingInitialized() {
        Log.d("onBillingError", "onBillingInitialized");
    }
}
