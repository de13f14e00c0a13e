/*
 * Loader for the phone book. It fetches the stored list for the current device, fills the
 * fragment's numbers, names and icons from the PL, Name and Icon arrays, and builds a fresh
 * adapter for the list view. A failed call, a body of "null", or a body that is not a JSON object
 * falls back to the ten entries of defaultNumbers instead.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ToastUtil;
import com.ixtelin.watch.util.ApiClient;
import com.ixtelin.watch.entity.ReturnValue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FamilyProtectFragment$7 extends ApiAction {
	final FamilyProtectFragment fragment;

	FamilyProtectFragment$7(FamilyProtectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object request(int apiResource) {
		return buildRequest(apiResource);
	}

	public String buildRequest(int apiResource) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
		return ApiClient.getInstance().request(Api.getApi(apiResource),
				param, String.class, fragment.context);
	}

	@Override
	public void response(ReturnValue result) {
		// In this fallback, numbers is not cleared, so it is expected to be empty. The ten
		// defaults are empty strings until a load or an edit changes them.
		if (!result.isSuccess || "null".equalsIgnoreCase(result.result.toString())) {
			for (int i = 0; i < 10; i++)
				fragment.numbers.add(fragment.defaultNumbers[i]);
			fragment.adapter = new FamilyProtectFragment$MyAdapter(fragment, fragment.context,
					fragment.numbers);
			fragment.phoneBookList.setAdapter(fragment.adapter);
			fragment.phoneBookList.setFocusable(true);
			ToastUtil
					.show(fragment.context, fragment.context.getResources().getString(
							R.string.save_faile_readagain));
		} else {
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(result.result.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				// A body that is no JSON object is read as a failed call: the defaults show.
				response(new ReturnValue(result.result, false));
				return;
			}
			try {
				// From here the PL array sets both numbers and defaultNumbers. Example: a PL of
				// three numbers fills slots 0-2 and the list shows three rows, and a PL of twelve
				// keeps the first ten. An empty PL shows the ten defaults, and a missing PL leaves
				// the list empty.
				fragment.numbers.clear();
				JSONArray phoneBooks = jsonObj.optJSONArray("PL");
				if (phoneBooks != null) {

					if (phoneBooks.length() <= 10 && phoneBooks.length() > 0) {
						for (int i = 0; i < phoneBooks.length(); i++) {
							fragment.defaultNumbers[i] = phoneBooks.getString(i);
							fragment.numbers.add(fragment.defaultNumbers[i]);
						}
					} else if (phoneBooks.length() > 10) {
						for (int i = 0; i < 10; i++) {
							fragment.defaultNumbers[i] = phoneBooks.getString(i);
							fragment.numbers.add(fragment.defaultNumbers[i]);
						}
					} else {
						for (int i = 0; i < 10; i++)
							fragment.numbers.add(fragment.defaultNumbers[i]);

					}
				}
				JSONArray PLName = jsonObj.optJSONArray("Name");
				if (PLName != null)
					if (PLName.length() <= 10 && PLName.length() > 0) {
						// Empty names are skipped, so those rows keep the name already held in
						// names.
						for (int i = 0; i < PLName.length(); i++)
							if (!String.valueOf(PLName.getString(i)).isEmpty())
								fragment.names[i] = PLName.getString(i);

					} else if (PLName.length() > 10) {
						for (int i = 0; i < 10; i++)
							if (!String.valueOf(PLName.getString(i)).isEmpty())
								fragment.names[i] = PLName.getString(i);
					}
				String PLIcon = jsonObj.getString("Icon").toString();
				JSONArray PLIcons = jsonObj.optJSONArray("Icon");
				if (PLIcons != null)
					if (PLIcons.length() <= 10 && PLIcons.length() > 0) {
						for (int i = 0; i < PLIcons.length(); i++)
							fragment.icons[i] = PLIcons.getString(i);

					} else if (PLIcons.length() > 10) {
						for (int i = 0; i < 10; i++)
							fragment.icons[i] = PLIcons.getString(i);
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			fragment.adapter = new FamilyProtectFragment$MyAdapter(fragment, fragment.context,
					fragment.numbers);
			fragment.phoneBookList.setAdapter(fragment.adapter);
			fragment.phoneBookList.setFocusable(true);
			ToastUtil
					.show(fragment.context, fragment.context.getResources().getString(
							R.string.receive_success));
		}
	}
}
