/*
 * Implements MovieMapper by copying a DetailsModel into a new Movie property by property, and
 * returns null for a null model. Renamed pairs follow the MovieMapper annotation, such as
 * description to desc and priview to the video URL; categories and duration are never set. Nested
 * plans, their prices, the source channel info and its image are rebuilt as new objects by the as*
 * helpers. Each helper returns null for null input, so the Movie shares none of those nested
 * instances with the model.
 */
package com.brimevo.divantv.api.retrofit.mappers;

final public class MovieMapperSelmaGeneratedClass implements MovieMapper {

    public final com.brimevo.divantv.models.Movie toMovie(com.brimevo.divantv.models.DetailsModel model) {
        com.brimevo.divantv.models.Movie res = null;
        if (model != null) {
            res = new com.brimevo.divantv.models.Movie( );
            res.setActors( model.getActors() );
            res.setAggregator_id( model.getAggregator_id() );
            if ( model.getAvailablePlans() != null ) {
                // Sized to the source list; each Plan goes through asPlan in the original order,
                // and a null entry stays null. A null source list gives a null list, not an empty
                // one.
                java.util.List<com.brimevo.divantv.models.Plan> availablePlans_res = new java.util.ArrayList<com.brimevo.divantv.models.Plan>(model.getAvailablePlans().size());
                for (com.brimevo.divantv.models.Plan temp : model.getAvailablePlans() ) {
                    availablePlans_res.add(asPlan(temp));
                }
                res.setAvailablePlans( availablePlans_res );
            }
            else {
                res.setAvailablePlans( null );
            }
            res.setCardImageUrl( model.getCardImageUrl() );
            res.setChannels( model.getChannels() );
            // countryName feeds country and description feeds desc, as paired in the MovieMapper
            // annotation.
            res.setCountry( model.getCountryName() );
            res.setDesc( model.getDescription() );
            res.setDirectors( model.getDirectors() );
            res.setExternalId( model.getExternalId() );
            res.setId( model.getId() );
            // The spelling differs between the models: isFavourite on the source, isFavorite on
            // Movie.
            res.setIsFavorite( model.getIsFavourite() );
            res.setIviSession( model.getIviSession() );
            res.setIviUserId( model.getIviUserId() );
            res.setLanguage( model.getLanguage() );
            // DetailsModel's priview becomes Movie's video URL.
            res.setVideoUrl( model.getPriview() );
            res.setRating( model.getRating() );
            res.setSourceChannelInfo( asSourceChannelInfo(model.getSourceChannelInfo()) );
            res.setStreamId( model.getStreamId() );
            res.setmTitle( model.getTitle() );
            res.setYear( model.getYear() );
        }
        return ( res );
    }

    /**
     * Copies id, isAdult and the image; the image goes through asImage, so the nested Image is a
     * new object too.
     */
    public final com.brimevo.divantv.models.SourceChannelInfo asSourceChannelInfo(com.brimevo.divantv.models.SourceChannelInfo info) {
        com.brimevo.divantv.models.SourceChannelInfo res = null;
        if (info != null) {
            res = new com.brimevo.divantv.models.SourceChannelInfo( );
            res.setId( info.getId() );
            res.setImage( asImage(info.getImage()) );
            res.setIsAdult( info.getIsAdult() );
        }
        return ( res );
    }

    /**
     * Copies all four sizes (hd, med, sm and th) into a fresh Image.
     */
    public final com.brimevo.divantv.models.Image asImage(com.brimevo.divantv.models.Image image) {
        com.brimevo.divantv.models.Image res = null;
        if (image != null) {
            res = new com.brimevo.divantv.models.Image( );
            res.setHd( image.getHd() );
            res.setMed( image.getMed() );
            res.setSm( image.getSm() );
            res.setTh( image.getTh() );
        }
        return ( res );
    }

    /**
     * Copies every Plan property into a new Plan and rebuilds priceList element by element with
     * asPlanPrice; a null list stays null.
     */
    public final com.brimevo.divantv.models.Plan asPlan(com.brimevo.divantv.models.Plan plan) {
        com.brimevo.divantv.models.Plan res = null;
        if (plan != null) {
            res = new com.brimevo.divantv.models.Plan( );
            res.setAccountExpiresTs( plan.getAccountExpiresTs() );
            res.setActive( plan.isActive() );
            res.setAdditionalTVDevices( plan.getAdditionalTVDevices() );
            res.setAlternativeTariffId( plan.getAlternativeTariffId() );
            res.setBuyOnce( plan.isBuyOnce() );
            res.setCategoryId( plan.getCategoryId() );
            res.setChannelsCount( plan.getChannelsCount() );
            res.setChannelsCountMB( plan.getChannelsCountMB() );
            res.setChannelsCountTV( plan.getChannelsCountTV() );
            res.setChannelsCountWS( plan.getChannelsCountWS() );
            res.setDescr( plan.getDescr() );
            res.setHasArchive( plan.isHasArchive() );
            res.setId( plan.getId() );
            res.setImageUrl( plan.getImageUrl() );
            if ( plan.getPriceList() != null ) {
                java.util.ArrayList<com.brimevo.divantv.models.PlanPrice> priceList_res = new java.util.ArrayList<com.brimevo.divantv.models.PlanPrice>(plan.getPriceList().size());
                for (com.brimevo.divantv.models.PlanPrice temp : plan.getPriceList() ) {
                    priceList_res.add(asPlanPrice(temp));
                }
                res.setPriceList( priceList_res );
            }
            else {
                res.setPriceList( null );
            }
            res.setStartTs( plan.getStartTs() );
            res.setStopTs( plan.getStopTs() );
            res.setUrl( plan.getUrl() );
        }
        return ( res );
    }

    /**
     * Copies oldPrice, period, price and units into a new PlanPrice.
     */
    public final com.brimevo.divantv.models.PlanPrice asPlanPrice(com.brimevo.divantv.models.PlanPrice price) {
        com.brimevo.divantv.models.PlanPrice res = null;
        if (price != null) {
            res = new com.brimevo.divantv.models.PlanPrice( );
            res.setOldPrice( price.getOldPrice() );
            res.setPeriod( price.getPeriod() );
            res.setPrice( price.getPrice() );
            res.setUnits( price.getUnits() );
        }
        return ( res );
    }
}
