/*
 * Response holder for in-app offers that can be rebuilt from Play Billing SkuDetails, with a
 * change flag kept beside the offer list.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.model.product.C1ConnectorInAppOffer;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class C1ConnectorGetInAppOffersResponse {

	//region Members

	private List<C1ConnectorInAppOffer> offers;

	/**
	 * Transient, so Java serialization skips it; it is only set and read through its accessors.
	 */
	private transient boolean inAppOffersDidChange;

	//endregion

	//region Constructors

	public C1ConnectorGetInAppOffersResponse() {

	}

	public C1ConnectorGetInAppOffersResponse( List<C1ConnectorInAppOffer> offers ) {
		// Stores the caller's list reference as given, without copying it.
		this.offers = offers;
	}

	//endregion

	//region Getter & Setter

	public List<C1ConnectorInAppOffer> getOffers() {
		return offers;
	}

	public boolean isInAppOffersDidChange() {

		return inAppOffersDidChange;
	}

	public void setInAppOffersDidChange( boolean inAppOffersDidChange ) {

		this.inAppOffersDidChange = inAppOffersDidChange;
	}

	public void setOffers( List<C1ConnectorInAppOffer> offers ) {
		this.offers = offers;
	}

	//endregion

	//region Public Methods

	/**
	 * Will overwrite the current offers.
	 */
	public void overwriteOffers( List<SkuDetails> skuDetails ) {

		// A fresh list replaces the old one instead of clearing it, so a list obtained earlier
		// from getOffers keeps its old contents; input order is kept and an empty input yields an
		// empty list.
		offers = new ArrayList<>();

		for (SkuDetails skuDetail : skuDetails) {

			C1ConnectorInAppOffer offer = new C1ConnectorInAppOffer();
			offer.setSkuDetailsInformation( skuDetail );
			offers.add( offer );
		}
	}

	//endregion

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject( this );
	}
}
