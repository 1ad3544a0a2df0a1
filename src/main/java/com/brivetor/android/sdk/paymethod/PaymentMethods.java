/*
 * Reads a payment-method catalog stored as a JSON string under the preference key
 * BRIVETOR_sp_pm_key and turns parts of it into PopularPayment, PayTips and FormField objects. The
 * catalog has a pm_country object that maps a country code to pipe-separated popular and more code
 * lists, and a pm_list object that maps each code to its name, logo, pay_tips and form. Each
 * public lookup re-reads and re-parses the stored string on every call, and the class holds no
 * fields of its own. Country lookups first turn the lists into codes, then look each code up in
 * pm_list and parse it with the private helpers. A second preference, BRIVETOR_USED_PM, holds a
 * pipe-separated history of used codes, which getUsedPaymentCodes ranks by frequency.
 */
package com.brivetor.android.sdk.paymethod;

import android.content.Context;

import com.brivetor.android.sdk.model.FormField;
import com.brivetor.android.sdk.model.KeyValuePair;
import com.brivetor.android.sdk.model.PayTips;
import com.brivetor.android.sdk.model.PopularPayment;
import com.brivetor.android.sdk.model.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethods {

	/**
	 * Builds a PopularPayment from one pm_list entry. Name and logo default to empty strings when
	 * absent, and tips stay unset unless pay_tips is an object. The id is not part of the entry,
	 * so every caller sets it afterwards with setPMId.
	 */
	private static PopularPayment parsePopularPayment(JSONObject jPayment) {
		PopularPayment pm = new PopularPayment();
		pm.setName(jPayment.optString("name"));
		pm.setLogo(jPayment.optString("logo"));
		JSONObject jPayTips = jPayment.optJSONObject("pay_tips");
		if (jPayTips != null) {
			pm.setTips(parsePayTips(jPayTips));
		}

		return pm;
	}

	/**
	 * Returns the country's popular codes followed by its more codes, in that order, as parsed
	 * entries. Returns null when no catalog is stored, and an empty list when the country has no
	 * entry or parsing fails.
	 */
	public static ArrayList<PopularPayment> getPopularPaymentsByCountry(
			Context context, String countryCode) {
		String jsonRaw = PreferenceStore.getInstance(context).getString(
				"BRIVETOR_sp_pm_key");
		if (ArrayUtils.isAnyEmpty(new String[] { jsonRaw })) {
			return null;
		}

		// An empty country code falls back to the catalog's global entry.
		if (StringUtils2.isEmpty(countryCode)) {
			countryCode = "global";
		}

		try {
			JSONObject jpms = new JSONObject(jsonRaw);
			JSONObject pmCountry = jpms.optJSONObject("pm_country");

			JSONObject js = pmCountry.optJSONObject(countryCode);
			if (js != null) {
				String popular = js.optString("popular");
				String more = js.optString("more");
				// Joining with a pipe lets one split handle both lists. For example, popular a|b
				// and more c give a|b|c, which splits into codes a, b and c. When both lists are
				// empty the text is a lone pipe, split yields no elements, and the method returns
				// the empty list at the end.
				String pm = popular + "|" + more;
				String[] codes = pm.split("\\|");
				if (codes.length > 0) {
					ArrayList<PopularPayment> pms = new ArrayList<PopularPayment>();

					JSONObject jPmList = jpms
							.optJSONObject("pm_list");
					for (String code : codes) {
						// Codes listed for the country but absent from pm_list are dropped, so the
						// result can be shorter than codes.
						if (jPmList.has(code)) {
							PopularPayment mPayment = parsePopularPayment(jPmList
									.optJSONObject(code));
							mPayment.setPMId(code);
							pms.add(mPayment);
						}

					}

					return pms;
				}
			}

		} catch (JSONException e) {
			// A malformed catalog string makes the JSONObject constructor throw. The trace is
			// printed and the method falls through to its empty-list result.
			e.printStackTrace();
		}

		return new ArrayList<PopularPayment>();
	}

	/**
	 * Performs the same lookup as getPopularPaymentsByCountry, but reads only the more list.
	 */
	public static ArrayList<PopularPayment> getMorePaymentsByCountry(
			Context context, String countryCode) {
		String jsonRaw = PreferenceStore.getInstance(context).getString(
				"BRIVETOR_sp_pm_key");
		if (ArrayUtils.isAnyEmpty(new String[] { jsonRaw })) {
			return null;
		}

		if (StringUtils2.isEmpty(countryCode)) {
			countryCode = "global";
		}

		try {
			JSONObject jpms = new JSONObject(jsonRaw);
			JSONObject pmCountry = jpms.optJSONObject("pm_country");

			JSONObject js = pmCountry.optJSONObject(countryCode);
			if (js != null) {
				String more = js.optString("more");
				String[] codes = more.split("\\|");
				if (codes.length > 0) {
					ArrayList<PopularPayment> pms = new ArrayList<PopularPayment>();

					JSONObject jPmList = jpms
							.optJSONObject("pm_list");
					for (String code : codes) {
						if (jPmList.has(code)) {
							PopularPayment mPayment = parsePopularPayment(jPmList
									.optJSONObject(code));
							mPayment.setPMId(code);
							pms.add(mPayment);
						}

					}

					return pms;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return new ArrayList<PopularPayment>();
	}

	/**
	 * Resolves caller-supplied codes against pm_list with no country filter. The result keeps the
	 * order of codes and repeats a code as often as it appears there.
	 */
	public static ArrayList<PopularPayment> getPaymentsByCodes(Context context,
			String[] codes) {

		String jsonRaw = PreferenceStore.getInstance(context).getString(
				"BRIVETOR_sp_pm_key");
		if (ArrayUtils.isAnyEmpty(new String[] { jsonRaw })) {
			return null;
		}

		try {
			JSONObject jpms = new JSONObject(jsonRaw);

			JSONObject jPmList = jpms.optJSONObject("pm_list");
			ArrayList<PopularPayment> pms = new ArrayList<PopularPayment>();

			for (String code : codes) {
				if (jPmList.has(code)) {
					PopularPayment mPayment = parsePopularPayment(jPmList
							.optJSONObject(code));
					mPayment.setPMId(code);
					pms.add(mPayment);
				}

			}

			return pms;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return new ArrayList<PopularPayment>();
	}

	/**
	 * Arrays.copyOf keeps the runtime element type of first, so the result is a true T array of
	 * the combined length. For [a, b] and [c], the copy is [a, b, null], and arraycopy then fills
	 * the last slot to give [a, b, c].
	 */
	public static <T> T[] concatArrays(T[] first, final T[] second) {
		int firstL = first.length;
		int secondL = second.length;
		T[] result = Arrays.copyOf(first, firstL + secondL);
		System.arraycopy(second, 0, result, firstL, secondL);
		return result;
	}

	// Returns up to three most frequently used payment method codes
	public static String[] getUsedPaymentCodes(Context context) {
		String used = PreferenceStore.getInstance(context).getString(
				"BRIVETOR_USED_PM");

		if (ArrayUtils.isAnyEmpty(new String[] { used })) {
			return null;
		}

		String[] aUsed = used.split("\\|");

		// Counts how often each code occurs in the history. For example, a|b|a|c|a|b|d gives a=3,
		// b=2, c=1, d=1.
		Map<String, Integer> sUsed = new HashMap<String, Integer>();
		for (String s : aUsed) {
			Integer m = sUsed.get(s);
			m = (m == null) ? 1 : ++m;
			sUsed.put(s, m);
		}

		List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(
				sUsed.entrySet());
		// Sorts by count, highest first. Collections.sort is stable, so codes with equal counts
		// keep the HashMap's iteration order; in the example, which of c and d makes the cut is
		// therefore not fixed.
		Collections.sort(entries,
				new Comparator<Map.Entry<String, Integer>>() {
					public int compare(Map.Entry<String, Integer> a,
							Map.Entry<String, Integer> b) {
						return b.getValue().compareTo(a.getValue());
					}
				});

		StringBuilder sb = new StringBuilder();
		// Keeps at most three codes and rejoins them with pipes. split drops the trailing empty
		// piece left by the last append, so a|b|c| yields [a, b, c].
		for (int i = 0; i < entries.size() && i < 3; i++) {
			sb.append(entries.get(i).getKey() + "|");
		}

		return sb.toString().split("\\|");
	}

	/**
	 * Builds the country's popular list and appends the most used codes after it. Returns null
	 * without a catalog, and an empty list for a country with no entry.
	 */
	public static ArrayList<PopularPayment> getPopularPaymentsWithUsed(
			Context context, String countryCode) {

		String jsonRaw = PreferenceStore.getInstance(context).getString(
				"BRIVETOR_sp_pm_key");
		if (ArrayUtils.isAnyEmpty(new String[] { jsonRaw })) {
			return null;
		}

		if (StringUtils2.isEmpty(countryCode)) {
			countryCode = "global";
		}

		try {
			JSONObject jpms = new JSONObject(jsonRaw);
			JSONObject pmCountry = jpms.optJSONObject("pm_country");
			JSONObject jPmList = jpms.optJSONObject("pm_list");
			JSONObject js = pmCountry.optJSONObject(countryCode);

			if (js != null) {
				String popular = js.optString("popular");

				String[] codes = popular.split("\\|");
				// append used codes
				String[] uCodes = getUsedPaymentCodes(context);

				// getUsedPaymentCodes returns null when there is no history; in that case only the
				// popular codes are used.
				if (uCodes != null && uCodes.length > 0) {
					codes = concatArrays(codes, uCodes);
				}

				if (codes.length > 0) {
					ArrayList<PopularPayment> pms = new ArrayList<PopularPayment>();
					// A used code that is also a popular code is listed once, in its first place.
					List<String> added = new ArrayList<String>();
					for (String code : codes) {
						if (jPmList.has(code) && !added.contains(code)) {
							added.add(code);
							PopularPayment mPayment = parsePopularPayment(jPmList
									.optJSONObject(code));
							mPayment.setPMId(code);
							pms.add(mPayment);
						}

					}

					return pms;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return new ArrayList<PopularPayment>();
	}

	/**
	 * Returns the parsed entry for one id. Returns null when there is no catalog, when the id is
	 * not in pm_list, or when parsing fails.
	 */
	public static PopularPayment getPaymentMethod(Context context,
			String paymentId) {
		String jsonRaw = PreferenceStore.getInstance(context).getString(
				"BRIVETOR_sp_pm_key");
		if (ArrayUtils.isAnyEmpty(new String[] { jsonRaw })) {
			return null;
		}
		try {
			JSONObject jpms = new JSONObject(jsonRaw);
			JSONObject jPmList = jpms.optJSONObject("pm_list");
			JSONObject js = jPmList.optJSONObject(paymentId);

			if (js != null) {

				PopularPayment mPayment = parsePopularPayment(js);
				mPayment.setPMId(paymentId);
				return mPayment;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Unlike the other lookups, this returns an empty list rather than null when no catalog is
	 * stored.
	 */
	public static ArrayList<FormField> getPaymentFormFields(
			Context context, String paymentId) {

		String jsonRaw = PreferenceStore.getInstance(context).getString(
				"BRIVETOR_sp_pm_key");
		if (ArrayUtils.isAnyEmpty(new String[] { jsonRaw })) {
			return new ArrayList<FormField>();
		}
		try {
			JSONObject jpms = new JSONObject(jsonRaw);
			JSONObject jPmList = jpms.optJSONObject("pm_list");
			JSONObject jPayment = jPmList.optJSONObject(paymentId);
			// A payment with no form object yields an empty list.
			JSONObject jPaymentForm = jPayment != null ? jPayment
					.optJSONObject("form") : null;

			if (jPaymentForm != null) {

				return parseFormFields(jPaymentForm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return new ArrayList<FormField>();
	}

	/**
	 * Builds fields in the order given by the form's pipe-separated show_order, skipping any name
	 * that has no matching object in the form. For show_order card|cvv, only form.card and
	 * form.cvv are read, in that order.
	 */
	private static ArrayList<FormField> parseFormFields(
			JSONObject jPaymentForm) {
		ArrayList<FormField> formFields = null;
		String show_order = jPaymentForm.optString("show_order");
		if (show_order != null) {
			String[] fields = show_order.split("\\|");
			formFields = new ArrayList<FormField>();
			for (String field : fields) {
				JSONObject jField = jPaymentForm.optJSONObject(field);
				if (jField != null) {
					FormField pmField = new FormField();
					pmField.key = jField.optString("key");
					pmField.parseType(jField.optString("type"));
					pmField.tips = jField.optString("tips");
					pmField.errmsg = jField.optString("errmsg");
					pmField.regex = jField.optString("regex");
					pmField.mask = jField.optString("mask");
					// optBoolean yields false when rememberable is missing.
					pmField.rememberable = jField.optBoolean("rememberable");

					// An object-valued value becomes a list of key/value pairs, in the order the
					// JSONObject key iterator yields them, with each value read as a string.
					JSONObject jvalue = jField.optJSONObject("value");
					if (jvalue != null) {
						Iterator<String> iter = jvalue.keys();
						ArrayList<KeyValuePair> value = new ArrayList<KeyValuePair>();
						while (iter.hasNext()) {
							KeyValuePair po = new KeyValuePair();
							po.key = iter.next();
							po.value = jvalue.optString(po.key);
							value.add(po);
						}

						pmField.value = value;
					}

					formFields.add(pmField);
				}

			}
			
		}

		return formFields;
	}

	/**
	 * Returns null without a catalog. For a known id it returns the entry's name, which is empty
	 * if the entry has none. For an unknown id or a parse failure it returns an empty string.
	 */
	public static String getPaymentMethodName(Context context,
			String paymentId) {
		String jsonRaw = PreferenceStore.getInstance(context).getString(
				"BRIVETOR_sp_pm_key");
		if (ArrayUtils.isAnyEmpty(new String[] { jsonRaw })) {
			return null;
		}

		try {
			JSONObject jpms = new JSONObject(jsonRaw);
			JSONObject jPmList = jpms.optJSONObject("pm_list");
			JSONObject js = jPmList.optJSONObject(paymentId);

			if (js != null) {

				return js.optString("name");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";

	}

	/**
	 * Copies title and description. When pay_steps is an object, each of its entries becomes a
	 * key/value pair with a string value.
	 */
	private static PayTips parsePayTips(JSONObject jPayTips) {
		PayTips payTips = new PayTips();

		payTips.title = jPayTips.optString("title");
		payTips.description = jPayTips.optString("description");

		JSONObject jPaySteps = jPayTips.optJSONObject("pay_steps");
		if (jPaySteps != null) {
			Iterator<String> iter = jPaySteps.keys();
			ArrayList<KeyValuePair> value = new ArrayList<KeyValuePair>();
			while (iter.hasNext()) {
				KeyValuePair po = new KeyValuePair();
				po.key = iter.next();
				po.value = jPaySteps.optString(po.key);
				value.add(po);
			}

			payTips.value = value;
		}

		return payTips;
	}

	/**
	 * Returns null when there is no catalog, when the id is unknown, or when the entry has no
	 * pay_tips object.
	 */
	public static PayTips getPaymentTips(Context context, String paymentId) {
		String jsonRaw = PreferenceStore.getInstance(context).getString(
				"BRIVETOR_sp_pm_key");
		if (ArrayUtils.isAnyEmpty(new String[] { jsonRaw })) {
			return null;
		}

		try {
			JSONObject jpms = new JSONObject(jsonRaw);
			JSONObject jPmList = jpms.optJSONObject("pm_list");
			JSONObject js = jPmList.optJSONObject(paymentId);

			if (js != null) {
				JSONObject jPayTips = js.optJSONObject("pay_tips");
				if (jPayTips != null) {

					return parsePayTips(jPayTips);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Checks only that pm_country has an object for the code. Unlike the list lookups, an empty
	 * code is not mapped to global.
	 */
	public static boolean isCountrySupported(Context context, String countryCode) {
		String jsonRaw = PreferenceStore.getInstance(context).getString(
				"BRIVETOR_sp_pm_key");
		if (ArrayUtils.isAnyEmpty(new String[] { jsonRaw })) {
			return false;
		}

		try {
			JSONObject jpms = new JSONObject(jsonRaw);
			JSONObject pmCountry = jpms.optJSONObject("pm_country");

			JSONObject js = pmCountry.optJSONObject(countryCode);
			if (js != null) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}
}
