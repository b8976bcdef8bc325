/*
 * Builds and shows a full-screen payment dialog from the dialog_payment layout. MainActivity is
 * the host in mode 0 and SettingsActivity in any other mode, and both branches run the same steps.
 * The device MAC and description are filled in first; the rest depends on which of the QR payload
 * and Pix key are non-empty. Both present gives a two-tab row whose focus and click listeners
 * share one IntRef counter. A payload alone shows its QR code, a key alone shows Pix instructions
 * with a generated Pix QR, and neither shows a contact message. Close and back buttons are wired
 * last, then the dialog is shown, its window stretched transparent over the screen, and focus
 * moved to the close button.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unitvpro.MainActivity;
import com.unitvpro.SettingsActivity;

import java.util.Locale;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import com.unitvpro.R;
import android.view.Gravity;

public final class PaymentInfoDialog implements Runnable {
    public final String description;
    public final PaymentHostActivity activity;
    /**
     * Every string field is read with length(), so each must be non-null; an empty string turns
     * off the matching option.
     */
    public final String qrPayload;
    public final String pixKey;
    public final String pixType;
    public final String amount;
    public final String renewUrl;
    public final String contactInfo;
    /**
     * Selects the host class. 0 casts activity to MainActivity and any other value to
     * SettingsActivity; a PaymentHostActivity of the other class makes run() throw
     * ClassCastException.
     */
    public final int mode;

    public PaymentInfoDialog(PaymentHostActivity activity, String description, String payload, String pixKey, String pixType, String amount, String renewUrl, String contactInfo, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.description = description;
        this.qrPayload = payload;
        this.pixKey = pixKey;
        this.pixType = pixType;
        this.amount = amount;
        this.renewUrl = renewUrl;
        this.contactInfo = contactInfo;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.activity;
                String description = this.description;
                String qrPayload = this.qrPayload;
                String pixKey = this.pixKey;
                String pixType = this.pixType;
                String amount = this.amount;
                String renewUrl = this.renewUrl;
                String contactInfo = this.contactInfo;
                View view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_payment, null);
                AlertBuilder builder = new AlertBuilder(mainActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).setView(view);
                builder.params.cancelable = true;
                AlertDialogHandle alertDialog = builder.create();
                ((TextView) view.findViewById(R.id.tv_payment_mac)).setText("Device (MAC): ".concat(DeviceInfo.getMacAddress(mainActivity)));
                ((TextView) view.findViewById(R.id.tv_payment_description)).setText(description);
                ImageView qrImage = view.findViewById(R.id.iv_payment_qr);
                Button actionButton = view.findViewById(R.id.btn_payment_action);
                TextView statusText = view.findViewById(R.id.tv_payment_status);
                // Both options present: a tab row is added under the description and the card
                // option is shown first. If the description's parent is not a LinearLayout,
                // nothing in this branch runs, and the status text and QR image keep their layout
                // defaults.
                if (qrPayload.length() > 0 && pixKey.length() > 0) {
                    TextView textView = view.findViewById(R.id.tv_payment_description);
                    ViewParent parent = textView.getParent();
                    LinearLayout linearLayout = parent instanceof LinearLayout ? (LinearLayout) parent : null;
                    if (linearLayout != null) {
                        // Row with the card/Pix link option and the manual Pix option
                        float density = mainActivity.getResources().getDisplayMetrics().density;
                        int marginTopPx = (int) (10.0f * density);
                        int marginBottomPx = (int) (4.0f * density);
                        LinearLayout linearLayout2 = new LinearLayout(mainActivity);
                        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the
                        // parent's width and is as tall as its buttons.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                        layoutParams.topMargin = marginTopPx;
                        layoutParams.bottomMargin = marginBottomPx;
                        linearLayout2.setLayoutParams(layoutParams);
                        Button btnCard = new Button(mainActivity);
                        btnCard.setText("Card / Pix (Qpanel)");
                        btnCard.setTextSize(10.0f);
                        btnCard.setFocusable(true);
                        btnCard.setClickable(true);
                        int btnHeightPx = (int) (36.0f * density);
                        // Width 0 with weight 1.0 on both buttons splits the row's remaining width
                        // evenly between them.
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, btnHeightPx, 1.0f);
                        layoutParams2.setMarginEnd((int) (6.0f * density));
                        btnCard.setLayoutParams(layoutParams2);
                        Button btnPix = new Button(mainActivity);
                        btnPix.setText("Pix Manual (Direto)");
                        btnPix.setTextSize(10.0f);
                        btnPix.setFocusable(true);
                        btnPix.setClickable(true);
                        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, btnHeightPx, 1.0f);
                        btnPix.setLayoutParams(layoutParams3);
                        linearLayout2.addView(btnCard);
                        linearLayout2.addView(btnPix);
                        // Inserted at the index right after the description, so the tabs sit
                        // between it and the views that follow it in the layout.
                        linearLayout.addView(linearLayout2, linearLayout.indexOfChild(textView) + 1);
                        // counter starts at 1 and is one object handed to all four listeners and
                        // to updatePaymentTabs, so a change made through any of them is seen by
                        // all.
                        Ref.IntRef counter = new Ref.IntRef();
                        counter.element = 1;
                        btnCard.setOnFocusChangeListener(new FocusListener(counter, actionButton, statusText, mainActivity, qrPayload, qrImage, btnCard, btnPix, density, 0));
                        btnCard.setOnClickListener(new ClickListener(counter, actionButton, statusText, mainActivity, qrPayload, qrImage, btnCard, btnPix, density, 0));
                        btnPix.setOnFocusChangeListener(new FocusListenerPix(counter, actionButton, pixType, amount, statusText, pixKey, mainActivity, qrImage, btnCard, btnPix, density, 0));
                        btnPix.setOnClickListener(new ClickListenerPix(counter, actionButton, pixType, amount, statusText, pixKey, mainActivity, qrImage, btnCard, btnPix, density, 0));
                        // showCardPayment fills the status text, QR image and action button from
                        // the payload before updatePaymentTabs runs, so the dialog opens with that
                        // content.
                        MainActivity.showCardPayment(actionButton, statusText, mainActivity, qrPayload, qrImage);
                        MainActivity.updatePaymentTabs(btnCard, counter, btnPix, density);
                    }
                } else {
                    // Payload only: the action button is shown and wired to the payload. If
                    // generateQrCode returns null, the image keeps its layout default.
                    if (qrPayload.length() > 0) {
                        actionButton.setVisibility(View.VISIBLE);
                        statusText.setText("Scan the QR code with your phone to pay by Pix or card. Or select below to open it directly on the TV.");
                        Bitmap qrBitmap = MainActivity.generateQrCode(qrPayload);
                        if (qrBitmap != null) {
                            qrImage.setImageBitmap(qrBitmap);
                        }
                        actionButton.setOnClickListener(new CopyClickListener(qrPayload, mainActivity, 0));
                    } else if (pixKey.length() > 0) {
                        // Key only: no action button. The key type is lowercased with Locale.ROOT
                        // so the match does not depend on the device locale; "CPF" and "Cpf" both
                        // become "cpf". A type not listed, including an empty one, keeps the label
                        // "Pix".
                        actionButton.setVisibility(View.GONE);
                        Locale locale = Locale.ROOT;
                        String normalizedType = pixType.toLowerCase(locale);
                        String keyLabel = "Pix";
                        switch (normalizedType) {
                            case "cpf":
                                keyLabel = "CPF";
                                break;
                            case "cnpj":
                                keyLabel = "CNPJ";
                                break;
                            case "chave":
                                keyLabel = "Chave Aleatória";
                                break;
                            case "email":
                                keyLabel = "E-mail";
                                break;
                            case "celular":
                                keyLabel = "Celular";
                                break;
                            case "chave aleatória":
                                keyLabel = "Chave Aleatória";
                                break;
                            case "chave_aleatoria":
                                keyLabel = "Chave Aleatória";
                                break;
                        }
                        // The amount is parsed only to test it; the shown text uses the original
                        // string. "29.90" gives "no valor de R$ 29.90", while "0", "-5", "abc" or
                        // "29,90" (the comma does not parse) keep the default phrase.
                        String amountText = "com o valor da sua assinatura";
                        if (amount.length() > 0) {
                            Double parsedAmount = StringsKt.toDoubleOrNull(amount);
                            // This comparison reduces to parsed value > 0, with an unparsable
                            // amount counted as 0.0.
                            if (((parsedAmount != null ? parsedAmount.doubleValue() : 0.0d) > 0.0d ? 1 : ((parsedAmount != null ? parsedAmount.doubleValue() : 0.0d) == 0.0d ? 0 : -1)) > 0) {
                                amountText = "no valor de R$ ".concat(amount);
                            }
                        }
                        statusText.setText("To renew, make a Pix payment " + amountText + " para a chave:\n" + pixKey + " (" + keyLabel + ")\n\nScan the QR code with your banking app to pay.");
                        // The Pix QR is built from the key and the raw amount string by
                        // PixPayloadBuilder, not from qrPayload, which is empty in this branch.
                        String pixPayload = PixPayloadBuilder.build(pixKey, amount);
                        Bitmap pixQrBitmap = MainActivity.generateQrCode(pixPayload);
                        if (pixQrBitmap != null) {
                            qrImage.setImageBitmap(pixQrBitmap);
                        }
                    } else {
                        // Neither option: the image is set to a null bitmap, leaving it empty, and
                        // only the status text remains.
                        actionButton.setVisibility(View.GONE);
                        statusText.setText("To renew your subscription, contact your reseller.");
                        qrImage.setImageBitmap(null);
                    }
                }
                Button buttonClose = view.findViewById(R.id.btn_payment_close);
                // The close and back buttons are wired after the content, so they are set up
                // whichever branch above ran.
                buttonClose.setOnClickListener(new ActionClickListener(contactInfo, alertDialog, mainActivity, renewUrl, 2));
                Button buttonBackPayment = view.findViewById(R.id.btn_payment_back);
                buttonBackPayment.setText("VOLTAR");
                buttonBackPayment.setOnClickListener(new DialogDismissListener(alertDialog, 6));
                // The window is adjusted after show(). Flag 2 (FLAG_DIM_BEHIND) is cleared so the
                // screen behind is not dimmed, ColorDrawable(0) makes the background transparent,
                // and -1, -1 makes the window fill the screen.
                alertDialog.show();
                Window window = alertDialog.getWindow();
                if (window != null) {
                    window.clearFlags(2);
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.setLayout(-1, -1);
                    window.setGravity(Gravity.CENTER);
                }
                // Focus goes to the close button once the dialog is visible, so key navigation
                // starts there rather than on the tab buttons.
                buttonClose.requestFocus();
                break;
            default:
                // Same steps as the mode 0 branch, with SettingsActivity as host and its static
                // helpers for card payment, tabs and QR generation.
                SettingsActivity settingsActivity = (SettingsActivity) this.activity;
                String description2 = this.description;
                String qrPayload2 = this.qrPayload;
                String pixKey2 = this.pixKey;
                String pixType2 = this.pixType;
                String amount2 = this.amount;
                String renewUrl2 = this.renewUrl;
                String contactInfo2 = this.contactInfo;
                View view2 = LayoutInflater.from(settingsActivity).inflate(R.layout.dialog_payment, null);
                AlertBuilder builder2 = new AlertBuilder(settingsActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).setView(view2);
                builder2.params.cancelable = true;
                AlertDialogHandle alertDialog2 = builder2.create();
                TextView textMac = view2.findViewById(R.id.tv_payment_mac);
                textMac.setText("Device (MAC): ".concat(DeviceInfo.getMacAddress(settingsActivity)));
                ((TextView) view2.findViewById(R.id.tv_payment_description)).setText(description2);
                ImageView qrImage2 = view2.findViewById(R.id.iv_payment_qr);
                Button actionButton2 = view2.findViewById(R.id.btn_payment_action);
                TextView statusText2 = view2.findViewById(R.id.tv_payment_status);
                // The tab row is used only when both the payload and the key are non-empty and the
                // description sits in a LinearLayout.
                if (qrPayload2.length() > 0 && pixKey2.length() > 0) {
                    TextView textDesc = view2.findViewById(R.id.tv_payment_description);
                    ViewParent parentNode = textDesc.getParent();
                    LinearLayout linearLayoutWrapper = parentNode instanceof LinearLayout ? (LinearLayout) parentNode : null;
                    if (linearLayoutWrapper != null) {
                        // At density 2.0 this gives margins of 20 and 8 px, a button height of 72
                        // px and a 12 px gap.
                        float density = settingsActivity.getResources().getDisplayMetrics().density;
                        int marginTopPx = (int) (10.0f * density);
                        int marginBottomPx = (int) (4.0f * density);
                        LinearLayout buttonsRow = new LinearLayout(settingsActivity);
                        buttonsRow.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                        rowParams.topMargin = marginTopPx;
                        rowParams.bottomMargin = marginBottomPx;
                        buttonsRow.setLayoutParams(rowParams);
                        Button btnCard = new Button(settingsActivity);
                        btnCard.setText("Card / Pix (Qpanel)");
                        btnCard.setTextSize(10.0f);
                        btnCard.setFocusable(true);
                        btnCard.setClickable(true);
                        int btnHeightPx = (int) (36.0f * density);
                        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(0, btnHeightPx, 1.0f);
                        cardParams.setMarginEnd((int) (6.0f * density));
                        btnCard.setLayoutParams(cardParams);
                        Button btnManual = new Button(settingsActivity);
                        btnManual.setText("Pix Manual (Direto)");
                        btnManual.setTextSize(10.0f);
                        btnManual.setFocusable(true);
                        btnManual.setClickable(true);
                        LinearLayout.LayoutParams manualParams = new LinearLayout.LayoutParams(0, btnHeightPx, 1.0f);
                        btnManual.setLayoutParams(manualParams);
                        buttonsRow.addView(btnCard);
                        buttonsRow.addView(btnManual);
                        linearLayoutWrapper.addView(buttonsRow, linearLayoutWrapper.indexOfChild(textDesc) + 1);
                        // The listeners here get selector 1 instead of 0; the counter is again a
                        // single object shared by all four of them.
                        Ref.IntRef counter = new Ref.IntRef();
                        counter.element = 1;
                        btnCard.setOnFocusChangeListener(new FocusListener(counter, actionButton2, statusText2, settingsActivity, qrPayload2, qrImage2, btnCard, btnManual, density, 1));
                        btnCard.setOnClickListener(new ClickListener(counter, actionButton2, statusText2, settingsActivity, qrPayload2, qrImage2, btnCard, btnManual, density, 1));
                        btnManual.setOnFocusChangeListener(new FocusListenerPix(counter, actionButton2, pixType2, amount2, statusText2, pixKey2, settingsActivity, qrImage2, btnCard, btnManual, density, 1));
                        btnManual.setOnClickListener(new ClickListenerPix(counter, actionButton2, pixType2, amount2, statusText2, pixKey2, settingsActivity, qrImage2, btnCard, btnManual, density, 1));
                        SettingsActivity.showCardPayment(actionButton2, statusText2, settingsActivity, qrPayload2, qrImage2);
                        SettingsActivity.updatePaymentTabs(btnCard, counter, btnManual, density);
                    }
                } else {
                    if (qrPayload2.length() > 0) {
                        actionButton2.setVisibility(View.VISIBLE);
                        statusText2.setText("Scan the QR code with your phone to pay by Pix or card. Or select below to open it directly on the TV.");
                        Bitmap qrBitmap2 = SettingsActivity.generateQrCode(qrPayload2);
                        if (qrBitmap2 != null) {
                            qrImage2.setImageBitmap(qrBitmap2);
                        }
                        // Here the action button uses OpenClickListener with the payload, where
                        // the mode 0 branch uses CopyClickListener.
                        actionButton2.setOnClickListener(new OpenClickListener(qrPayload2, settingsActivity, 0));
                    } else if (pixKey2.length() > 0) {
                        actionButton2.setVisibility(View.GONE);
                        Locale locale2 = Locale.ROOT;
                        // For example, a pixType of "Chave_Aleatoria" lowercases to
                        // "chave_aleatoria" and is labelled "Chave Aleatória"; "telefone" matches
                        // no case and stays "Pix".
                        String normalizedType = pixType2.toLowerCase(locale2);
                        String keyLabel = "Pix";
                        switch (normalizedType) {
                            case "cpf":
                                keyLabel = "CPF";
                                break;
                            case "cnpj":
                                keyLabel = "CNPJ";
                                break;
                            case "chave":
                                keyLabel = "Chave Aleatória";
                                break;
                            case "email":
                                keyLabel = "E-mail";
                                break;
                            case "celular":
                                keyLabel = "Celular";
                                break;
                            case "chave aleatória":
                                keyLabel = "Chave Aleatória";
                                break;
                            case "chave_aleatoria":
                                keyLabel = "Chave Aleatória";
                                break;
                        }
                        String amountText = "com o valor da sua assinatura";
                        // An empty amount skips parsing and keeps the default phrase, the same as
                        // a zero or unparsable one.
                        if (amount2.length() > 0) {
                            Double parsedAmount = StringsKt.toDoubleOrNull(amount2);
                            if (((parsedAmount != null ? parsedAmount.doubleValue() : 0.0d) > 0.0d ? 1 : ((parsedAmount != null ? parsedAmount.doubleValue() : 0.0d) == 0.0d ? 0 : -1)) > 0) {
                                amountText = "no valor de R$ ".concat(amount2);
                            }
                        }
                        statusText2.setText("To renew, make a Pix payment " + amountText + " para a chave:\n" + pixKey2 + " (" + keyLabel + ")\n\nScan the QR code with your banking app to pay.");
                        // The QR image keeps its layout default if generateQrCode returns null for
                        // this payload.
                        String pixPayload = PixPayloadBuilder.build(pixKey2, amount2);
                        Bitmap qrBitmap3 = SettingsActivity.generateQrCode(pixPayload);
                        if (qrBitmap3 != null) {
                            qrImage2.setImageBitmap(qrBitmap3);
                        }
                    } else {
                        actionButton2.setVisibility(View.GONE);
                        statusText2.setText("To renew your subscription, contact your reseller.");
                        qrImage2.setImageBitmap(null);
                    }
                }
                Button buttonClosePayment2 = view2.findViewById(R.id.btn_payment_close);
                // ActionClickListener gets its arguments in a different order than in mode 0, with
                // selector 10. The back button's DialogDismissListener gets 16.
                buttonClosePayment2.setOnClickListener(new ActionClickListener(alertDialog2, renewUrl2, contactInfo2, settingsActivity, 10));
                Button buttonBackPayment2 = view2.findViewById(R.id.btn_payment_back);
                buttonBackPayment2.setText("VOLTAR");
                buttonBackPayment2.setOnClickListener(new DialogDismissListener(alertDialog2, 16));
                // show() comes before the window changes and the focus request, as in the mode 0
                // branch.
                alertDialog2.show();
                Window window2 = alertDialog2.getWindow();
                if (window2 != null) {
                    window2.clearFlags(2);
                    window2.setBackgroundDrawable(new ColorDrawable(0));
                    window2.setLayout(-1, -1);
                    window2.setGravity(Gravity.CENTER);
                }
                buttonClosePayment2.requestFocus();
                break;
        }
    }
}
