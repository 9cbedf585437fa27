/*
 * Registers enum classes from the billing, content, adv, landing, format, user and base model
 * packages with the inherited EnumTokensMap. Each class is added with an addEnumTokens call, and
 * all the calls happen inside fill.
 */
package ru.valvonex.processor;

import ru.valvonex.mapping.value.EnumTokensMap;
import ru.valvonex.models.Action;
import ru.valvonex.models.DownloadErrorType;
import ru.valvonex.models.LogMode;
import ru.valvonex.models.adv.AdvBlockType;
import ru.valvonex.models.billing.BillingBonusStatus;
import ru.valvonex.models.billing.BillingObjectStatus;
import ru.valvonex.models.billing.CertificateType;
import ru.valvonex.models.billing.ObjectType;
import ru.valvonex.models.billing.OwnershipType;
import ru.valvonex.models.billing.ProductQuality;
import ru.valvonex.models.billing.PsKey;
import ru.valvonex.models.billing.PsMethod;
import ru.valvonex.models.billing.SkuType;
import ru.valvonex.models.content.CatalogType;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.models.content.WatermarkPosition;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.models.landing.WidgetType;
import ru.valvonex.models.user.LoginJoinType;

public final class EnumTokensMapFiller extends EnumTokensMap {
   /**
    * fill keeps no state of its own and returns nothing; whatever addEnumTokens records is held by
    * the inherited EnumTokensMap.
    */
   @Override
   public void fill() {
      // Each call passes a class literal, so the enum's constants come from the class itself, not
      // from a list written here.
      addEnumTokens(ProductQuality.class);
      addEnumTokens(OwnershipType.class);
      addEnumTokens(AdvBlockType.class);
      addEnumTokens(BillingObjectStatus.class);
      addEnumTokens(BillingBonusStatus.class);
      addEnumTokens(BillingObjectStatus.class);
      addEnumTokens(BillingBonusStatus.class);
      addEnumTokens(CertificateType.class);
      addEnumTokens(ObjectType.class);
      addEnumTokens(OwnershipType.class);
      addEnumTokens(OwnershipType.class);
      addEnumTokens(ObjectType.class);
      addEnumTokens(BillingObjectStatus.class);
      addEnumTokens(PsKey.class);
      addEnumTokens(PsMethod.class);
      addEnumTokens(PsKey.class);
      addEnumTokens(PsMethod.class);
      addEnumTokens(PsKey.class);
      addEnumTokens(ObjectType.class);
      addEnumTokens(OwnershipType.class);
      addEnumTokens(ProductQuality.class);
      addEnumTokens(SkuType.class);
      addEnumTokens(CatalogType.class);
      addEnumTokens(ContentPaidType.class);
      addEnumTokens(ContentPaidType.class);
      addEnumTokens(ContentPaidType.class);
      addEnumTokens(ContentPaidType.class);
      addEnumTokens(ContentPaidType.class);
      addEnumTokens(ContentPaidType.class);
      addEnumTokens(ContentPaidType.class);
      addEnumTokens(WatermarkPosition.class);
      // Action is the type of Control.action, which ControlObjectMap reads from JSON with
      // JacksonJsoner.readEnum and from a Parcel with Serializer.readEnum.
      addEnumTokens(Action.class);
      addEnumTokens(LogMode.class);
      addEnumTokens(WidgetType.class);
      addEnumTokens(Action.class);
      addEnumTokens(Action.class);
      addEnumTokens(DownloadErrorType.class);
      addEnumTokens(ContentPaidType.class);
      // ContentQuality comes from the format package, while ProductQuality, registered earlier,
      // comes from billing; the two are separate enum classes.
      addEnumTokens(ContentQuality.class);
      addEnumTokens(LoginJoinType.class);
   }
}
