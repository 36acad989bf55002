/*
 * Carries the result of an issue lookup: a string map of response fields read through typed
 * getters, the in-app and bundle products on offer, the source service, and download and open
 * flags. It is Parcelable, so writeToParcel and readFromParcel must keep one field order.
 * setIapData merges billing details into the products and drops any product the billing data
 * lacks.
 */
package com.evsanor.pressreader.android.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.billingclient.api.ProductDetails;
import com.evsanor.pressreader.android.core.net.IssueService;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class GetIssuesResponse implements Parcelable {

	/**
	 * Raw response fields keyed by names such as cid, date, price and price-currency;
	 * getResponseInfo hands out this live map, and updateResponseInfo merges into it.
	 */
	private HashMap<String, String> mResponseInfo;
	/**
	 * Never null after construction or setIapProducts, which substitute an empty list;
	 * mBundleProducts gets no such substitution.
	 */
	private List<IapProduct> mIapProducts;
	private List<BundleProduct> mBundleProducts;
	private Service mService;
	private boolean mIncludeSupplements;
	private boolean mOpenOnReady;
	private boolean mIsSkipDownload;
	private String mSubscriptionPlanId;

	public GetIssuesResponse(HashMap<String, String> responseInfo, List<IapProduct> iapProducts, List<BundleProduct> bundleProducts, Service service, boolean includeSupplements, boolean isSkipDownload) {
		this(responseInfo, iapProducts, bundleProducts, service, includeSupplements, isSkipDownload, false);
	}

	public GetIssuesResponse(HashMap<String, String> responseInfo, List<IapProduct> iapProducts, List<BundleProduct> bundleProducts, Service service, boolean includeSupplements, boolean isSkipDownload, boolean openOnReady) {
		this(responseInfo, iapProducts, bundleProducts, service, includeSupplements, isSkipDownload, openOnReady, null);
	}

	/**
	 * Empty response bound to the primary service, with isSkipDownload true and the other flags
	 * false.
	 */
	public GetIssuesResponse() {
		this(new HashMap<String, String>(), new ArrayList<IapProduct>(), new ArrayList<BundleProduct>(), ServiceLocator.getInstance().getServiceManager().getPrimaryService(), false, true, false, null);
	}

	/**
	 * Map and lists are kept by reference, so later changes by the caller show through here.
	 */
	public GetIssuesResponse(HashMap<String, String> responseInfo, List<IapProduct> iapProducts, List<BundleProduct> bundleProducts, Service service, boolean includeSupplements, boolean isSkipDownload, boolean openOnReady, String subscriptionPlanId) {
		mResponseInfo = responseInfo;
		mIapProducts = iapProducts != null ? iapProducts : new LinkedList<IapProduct>();
		mBundleProducts = bundleProducts;
		mService = service;
		mIncludeSupplements = includeSupplements;
		mOpenOnReady = openOnReady;
		mIsSkipDownload = isSkipDownload;
		mSubscriptionPlanId = subscriptionPlanId;
	}

	public String getIssueTitle() {
		return mResponseInfo.get("issue-title");
	}

	public String getIssueCid() {
		return mResponseInfo.get("cid");
	}

	/**
	 * An unparseable date surfaces as an unchecked RuntimeException wrapping the ParseException.
	 */
	public Date getIssueDate() {
		try {
			return IssueService.getDateFormat().parse(mResponseInfo.get("date"));
		} catch (ParseException e) {
			Timber.e(e, "No valid issue data");
			throw new RuntimeException(e);
		}
	}

	public boolean isIncludeSupplements() {
		return mIncludeSupplements;
	}

	public boolean isOpenOnReady() {
		return mOpenOnReady;
	}

	public void setOpenOnReady(boolean openOnReady) {
		mOpenOnReady = openOnReady;
	}

	/**
	 * Prefers the server-formatted price; otherwise formats the raw price to two decimals in the
	 * default locale, e.g. 4.5 gives 4.50, or 4,50 where comma is the decimal mark. A missing or
	 * bad price gives an empty string.
	 */
	public String getIssuePrice() {
		try {
			String priceFormatted = mResponseInfo.get("price-formatted");

			if (priceFormatted == null) {
				return String.format(Locale.getDefault(), "%.2f", (Float.parseFloat(mResponseInfo.get("price"))));
			} else {
				return priceFormatted;
			}
		} catch (Exception e) {
			Timber.e(e);
			return "";
		}
	}

	/**
	 * Parsed as float and then widened, so 0.1 comes back as 0.10000000149011612; a missing or bad
	 * price gives 0.
	 */
	public double getPriceRaw() {
		try {
			return Float.parseFloat(mResponseInfo.get("price"));
		} catch (Exception e) {
			Timber.e(e);
			return 0d;
		}
	}

	/**
	 * A missing currency yields null, not the empty string.
	 */
	public String getPriceCurrency() {
		try {
			return mResponseInfo.get("price-currency");
		} catch (Exception e) {
			Timber.e(e);
			return "";
		}
	}

	public List<IapProduct> getIapProducts() {
		return mIapProducts;
	}

	public HashMap<String, String> getResponseInfo() {
		return mResponseInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns a new list of SKUs in product order, empty when there are no products.
	 */
	public List<String> getIapProductSkus() {
		List<String> skuList = new ArrayList<>(mIapProducts != null ? mIapProducts.size() : 0);
		int itemCount = mIapProducts != null ? mIapProducts.size() : 0;

		for (int i = 0; i < itemCount; i++) {
			skuList.add(mIapProducts.get(i).getSku());
		}

		return skuList;
	}

	public boolean isSkipDownload() {
		return mIsSkipDownload;
	}

	/**
	 * Removes through the iterator, so products without billing details are dropped in place from
	 * the same list getIapProducts returns and any list given at construction; the map must be
	 * non-null whenever products exist.
	 */
	public void setIapData(Map<String, ProductDetails> skuDetailsDataList) {
		if (mIapProducts != null) {
			final Iterator<IapProduct> iterator = mIapProducts.iterator();
			while (iterator.hasNext()) {
				final IapProduct product = iterator.next();
				final ProductDetails data = skuDetailsDataList.get(product.getSku());
				if (data != null) {
					product.setSkuDetailsData(data);
				} else {
					iterator.remove();
				}
			}
		}
	}

	public String getSubscriptionPlanId() {
		return mSubscriptionPlanId;
	}

	public void setSubscriptionPlanId(String subscriptionPlanId) {
		mSubscriptionPlanId = subscriptionPlanId;
	}

	public void setService(Service service) {
		mService = service;
	}

	public Service getService() {
		return mService;
	}

	public List<BundleProduct> getBundleProducts() {
		return mBundleProducts;
	}

	/**
	 * Field order is the wire format read back by readFromParcel; mOpenOnReady comes last, after
	 * the plan id, so a new field must be added at the same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(mResponseInfo);
		dest.writeTypedList(mIapProducts);
		dest.writeTypedList(mBundleProducts);
		dest.writeParcelable(mService, flags);
		dest.writeInt(mIncludeSupplements ? 1 : 0);
		dest.writeInt(mIsSkipDownload ? 1 : 0);
		dest.writeString(mSubscriptionPlanId);
		dest.writeInt(mOpenOnReady ? 1 : 0);
	}

	public static final Parcelable.Creator<GetIssuesResponse> CREATOR
			= new Parcelable.Creator<GetIssuesResponse>() {
		public GetIssuesResponse createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		public GetIssuesResponse[] newArray(int size) {
			return new GetIssuesResponse[size];
		}
	};

	/**
	 * Lists always come back as ArrayList, whatever list types were written.
	 */
	@SuppressWarnings("unchecked")
	public static GetIssuesResponse readFromParcel(Parcel in) {
		HashMap<String, String> responseInfo = new HashMap<>();
		List<IapProduct> iapProducts = new ArrayList<>();
		List<BundleProduct> bundles = new ArrayList<>();

		in.readMap(responseInfo, HashMap.class.getClassLoader());
		in.readTypedList(iapProducts, IapProduct.CREATOR);
		in.readTypedList(bundles, BundleProduct.CREATOR);
		Service service = in.readParcelable(Service.class.getClassLoader());
		boolean includeSupplements = in.readInt() == 1;
		boolean isSkipDownload = in.readInt() == 1;
		String subscriptionPlanId = in.readString();
		boolean openOnReady = in.readInt() == 1;

		return new GetIssuesResponse(responseInfo, iapProducts, bundles, service, includeSupplements, isSkipDownload, openOnReady, subscriptionPlanId);
	}

	public void setIapProducts(List<IapProduct> iapProducts) {
		mIapProducts = iapProducts != null ? iapProducts : new LinkedList<IapProduct>();
	}

	public void setBundleProducts(List<BundleProduct> bundleProducts) {
		mBundleProducts = bundleProducts;
	}

	/**
	 * Overwrites keys already present and leaves the others untouched, the same result as putAll.
	 */
	public void updateResponseInfo(HashMap<String, String> newInfo) {
		for (String key : newInfo.keySet()) {
			mResponseInfo.put(key, newInfo.get(key));
		}
	}

}
