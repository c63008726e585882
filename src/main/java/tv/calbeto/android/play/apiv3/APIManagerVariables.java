/*
 * Plain mutable holder of public configuration fields, including an Android Context and screen
 * sizes; nothing here checks or defaults them.
 */
package tv.calbeto.android.play.apiv3;

import android.content.Context;

public class APIManagerVariables {
	public String cid;
	public String precid;
	@Deprecated public String nxp_devh;
	@Deprecated public int domainID;
	public String explicitlanguage;
	public int deliveryPartner;
	public int affiliatePartner;
	public String gateway;
	public String adGateway;
	public String playerversion;
	public Context context;
	public int screeny;
	public int screenx;
}
