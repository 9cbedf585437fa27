/*
 * Declares a Selma mapping from DtoPlan to Plan that routes conversions through the four listed
 * helper classes. It pairs image with imageUrl and pricePeriods with priceList, and ignores
 * properties missing on either side.
 */
package com.brimevo.divantv.api.retrofit.mappers;

import com.brimevo.divantv.api.retrofit.model.DtoPlan;
import com.brimevo.divantv.models.Plan;

import fr.xebia.extras.selma.Field;
import fr.xebia.extras.selma.IgnoreMissing;
import fr.xebia.extras.selma.Mapper;

import java.util.List;

@Mapper(
        withCustom = {
                PlanPriceMapper.class, StrToNumberMapper.class, ImageMedMapper.class, I18nMapper.class
        },
        withCustomFields = {
                @Field(value = {"imageUrl", "image"}),
                @Field(value = {"pricePeriods", "priceList"})
        },
        withIgnoreMissing = IgnoreMissing.ALL
)
public interface PlansMapper {
    List<Plan> toPlans(List<DtoPlan> dtoPlanList);

    Plan toPlan(DtoPlan dtoPlan);
}
