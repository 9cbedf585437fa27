/*
 * Implements PlansMapper by converting each DtoPlan's string fields into Plan's numeric, localized
 * and image fields through four helper mappers held in fields. The helpers start as no-arg
 * instances, and the setters can replace them, which changes how later toPlan calls resolve
 * language text and prices. toPlans maps a list element by element through toPlan, and both
 * methods return null for null input.
 */
package com.brimevo.divantv.api.retrofit.mappers;

import com.brimevo.divantv.api.retrofit.model.DtoPlan;
import com.brimevo.divantv.api.retrofit.model.PricePeriod;
import com.brimevo.divantv.models.Plan;
import com.brimevo.divantv.models.PlanPrice;

import java.util.ArrayList;
import java.util.List;

final public class PlansMapperSelmaGeneratedClass implements PlansMapper {

    /**
     * Price periods are converted by this instance's toPlanPrice, which reads the currency and the
     * number parser from the PlanPriceMapper itself. setCustomMapperPlanPriceMapper replaces it
     * with one built from a currency and a StrToNumberMapper.
     */
    private com.brimevo.divantv.api.retrofit.mappers.PlanPriceMapper customMapperPlanPriceMapper = new com.brimevo.divantv.api.retrofit.mappers.PlanPriceMapper();

    private com.brimevo.divantv.api.retrofit.mappers.StrToNumberMapper customMapperStrToNumberMapper = new com.brimevo.divantv.api.retrofit.mappers.StrToNumberMapper();

    private com.brimevo.divantv.api.retrofit.mappers.ImageMedMapper customMapperImageMedMapper = new com.brimevo.divantv.api.retrofit.mappers.ImageMedMapper();

    /**
     * With no language set, mapI18n resolves title and descr to getDefault; a mapper built with
     * "RU", "EN" or "UA" picks that translation instead.
     */
    private com.brimevo.divantv.api.retrofit.mappers.I18nMapper customMapperI18nMapper = new com.brimevo.divantv.api.retrofit.mappers.I18nMapper();

    public final List<Plan> toPlans(List<DtoPlan> dtoPlanList) {
        List<Plan> res = null;
        if (dtoPlanList != null) {
            // Keeps the input order; a null element becomes a null Plan.
            res = new ArrayList<Plan>(dtoPlanList.size());
            for (DtoPlan temp : dtoPlanList ) {
                res.add(toPlan(temp));
            }
        }
        return ( res );
    }

    public final Plan toPlan(DtoPlan dtoPlan) {
        Plan res = null;
        if (dtoPlan != null) {
            res = new Plan( );
            // String ids and counts are parsed by StrToNumberMapper: null or "" becomes 0 (for
            // example, a categoryId of "" gives 0L), and non-numeric text throws
            // NumberFormatException.
            res.setAlternativeTariffId( customMapperStrToNumberMapper.toInt(dtoPlan.getAlternativeTariffId()) );
            res.setBuyOnce( dtoPlan.getBuyOnce() );
            res.setCategoryId( customMapperStrToNumberMapper.toLong(dtoPlan.getCategoryId()) );
            res.setChannelsCount( customMapperStrToNumberMapper.toInt(dtoPlan.getChannelsCount()) );
            res.setDescr( customMapperI18nMapper.mapI18n(dtoPlan.getDescr()) );
            res.setId( customMapperStrToNumberMapper.toLong(dtoPlan.getId()) );
            // Only the image's med URL is kept.
            res.setImageUrl( customMapperImageMedMapper.mapI18n(dtoPlan.getImage()) );
            // A null pricePeriods list leaves priceList null rather than empty; otherwise each
            // period maps to one PlanPrice, in order.
            if ( dtoPlan.getPricePeriods() != null ) {
                ArrayList<PlanPrice> priceList_res = new ArrayList<PlanPrice>(dtoPlan.getPricePeriods().size());
                for (PricePeriod temp : dtoPlan.getPricePeriods() ) {
                    priceList_res.add(customMapperPlanPriceMapper.toPlanPrice(temp));
                }
                res.setPriceList( priceList_res );
            }
            else {
                res.setPriceList( null );
            }
            res.setTitle( customMapperI18nMapper.mapI18n(dtoPlan.getTitle()) );
        }
        return ( res );
    }

    /**
     * Sets the {@link com.brimevo.divantv.api.retrofit.mappers.PlanPriceMapper} used internally to perform final mapping.
     * @param arg the mapper to set
     */
    public final void setCustomMapperPlanPriceMapper(com.brimevo.divantv.api.retrofit.mappers.PlanPriceMapper arg) {
        // Takes effect for every later toPlan call on this instance.
        this.customMapperPlanPriceMapper = arg;
    }

    /**
     * Sets the {@link com.brimevo.divantv.api.retrofit.mappers.StrToNumberMapper} used internally to perform final mapping.
     * @param arg the mapper to set
     */
    public final void setCustomMapperStrToNumberMapper(com.brimevo.divantv.api.retrofit.mappers.StrToNumberMapper arg) {
        this.customMapperStrToNumberMapper = arg;
    }

    /**
     * Sets the {@link com.brimevo.divantv.api.retrofit.mappers.ImageMedMapper} used internally to perform final mapping.
     * @param arg the mapper to set
     */
    public final void setCustomMapperImageMedMapper(com.brimevo.divantv.api.retrofit.mappers.ImageMedMapper arg) {
        this.customMapperImageMedMapper = arg;
    }

    /**
     * Sets the {@link com.brimevo.divantv.api.retrofit.mappers.I18nMapper} used internally to perform final mapping.
     * @param arg the mapper to set
     */
    public final void setCustomMapperI18nMapper(com.brimevo.divantv.api.retrofit.mappers.I18nMapper arg) {
        this.customMapperI18nMapper = arg;
    }
}
