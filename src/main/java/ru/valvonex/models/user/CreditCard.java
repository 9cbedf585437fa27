/*
 * Describes one payment card for display: its id, number text, expiry and the issuing bank's
 * styling. It is built either from explicit values or from a PaymentSystemAccount plus an optional
 * BankCatalog, which supplies the bank's name, colours and logos. Colour getters turn stored hex
 * strings into Android colour ints and use fixed defaults when a value is missing. Logo getters
 * append a size suffix to the stored base URL.
 */
package ru.valvonex.models.user;

import android.graphics.Color;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import ru.valvonex.models.BankCatalog;
import ru.valvonex.models.BankInfo;
import ru.valvonex.models.PaymentSystemType;
import ru.valvonex.models.billing.PaymentSystemAccount;

public class CreditCard {

   private static final String DEFAULT_GRADIENT_START_COLOR = "#5b5399";
   private static final String DEFAULT_GRADIENT_END_COLOR = "#796ecc";
   private static final String DEFAULT_FONT_COLOR = "#FFFFFF";
   private static final String DEFAULT_BACKSITE_COLOR = "#5b5399";

   /**
    * Appended as is to logo base URLs, so a base of a/b becomes a/b/x135/.
    */
   private static final String LOGO_SUFFIX = "/x135/";

   public boolean isExpiring;
   public long expires;
   public String cardNumber;
   public long cardId;
   public String bankName;
   private String gradientStartColor;
   private String gradientEndColor;
   private String fontColor;
   private String backsideColor;
   private String bankLogoURL;
   private String paymentSystemLogoURL;


   /**
    * True once expires is earlier than the current wall-clock time in epoch milliseconds, so
    * expires must use the same unit.
    */
   public boolean isExpired() {
      return  expires < System.currentTimeMillis();
   }
   public CreditCard(long cardId, String cardNumber,long expires,boolean isExpiring, String bankName, String gradientStartColor, String gradientEndColor,
						   String fontColor, String backsiteColor, String bankLogoURL, String paymentSystemLogoURL) {
      this.cardId = cardId;
      this.cardNumber = cardNumber;
	  this.expires = expires;
	  this.isExpiring = isExpiring;
      this.bankName = bankName;
      this.gradientStartColor = gradientStartColor;
      this.gradientEndColor = gradientEndColor;
      this.fontColor = fontColor;
      this.backsideColor = backsiteColor;
      this.bankLogoURL = bankLogoURL;
      this.paymentSystemLogoURL = paymentSystemLogoURL;
   }

   /**
    * Copies id, title and expiry straight from the account. The styling fields stay null when the
    * catalog is null or has no entry for the account's bank key, and the getters then fall back to
    * defaults or to empty strings.
    */
   public CreditCard(@NonNull PaymentSystemAccount account, BankCatalog bankCatalog) {
      final String bankKey = account.bank_key;
      final BankInfo bankInfo = bankCatalog != null ? bankCatalog.getBankInfo(bankKey) : null;
	  cardId = account.id;
      cardNumber = account.title;
      expires = account.expires;
      isExpiring = account.isExpiring;
      if (bankInfo != null) {
         bankName = bankInfo.title;
         gradientStartColor = bankInfo.grad_start;
         gradientEndColor = bankInfo.grad_end;
         fontColor = bankInfo.ink_color;
         backsideColor = bankInfo.backside;
         bankLogoURL = bankInfo.logo_url;
         // The payment system logo is resolved only inside this branch because the logo variant
         // comes from the bank's type_logo. Without bank info it stays null.
         final PaymentSystemType paymentSystemType = bankCatalog.getPaymentSystemType(account.ps_type);
         if (paymentSystemType != null) {
            paymentSystemLogoURL = paymentSystemType.getLogo(bankInfo.type_logo);
         }
      }
   }

   @ColorInt
   public int getGradientStartColor() {
      // A null or empty value falls back to the default, while a non-empty string that is not a
      // valid colour makes Color.parseColor throw IllegalArgumentException. The same holds for the
      // other colour getters.
      return Color.parseColor(TextUtils.isEmpty(gradientStartColor) ? DEFAULT_GRADIENT_START_COLOR : gradientStartColor);
   }


   @ColorInt
   public int getGradientEndColor() {
      return Color.parseColor(TextUtils.isEmpty(gradientEndColor) ? DEFAULT_GRADIENT_END_COLOR : gradientEndColor);
   }

   @ColorInt
   public int getFontColor() {
      return Color.parseColor(TextUtils.isEmpty(fontColor) ? DEFAULT_FONT_COLOR : fontColor);
   }

   @ColorInt
   public int getBacksiteColor() {
      return Color.parseColor(TextUtils.isEmpty(backsideColor) ? DEFAULT_BACKSITE_COLOR : backsideColor);
   }

   @NonNull
   public String getBankLogoURL () {
      // Returns an empty string instead of null when no logo is known, which keeps the @NonNull
      // contract.
      return TextUtils.isEmpty(bankLogoURL) ? "" : bankLogoURL + LOGO_SUFFIX;
   }

   @NonNull
   public String getPaymentSystemLogoURL () {
      return TextUtils.isEmpty(paymentSystemLogoURL) ? "" : paymentSystemLogoURL + LOGO_SUFFIX;
   }
}
