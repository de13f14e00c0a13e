/*
 * Reverse-geocode listener that writes the nearby address into the status view; forward geocode
 * results are ignored.
 */
package com.ixtelin.watch.fragment;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixtelin.watch.R;

class MapFragment$4 implements GeocodeSearch.OnGeocodeSearchListener {

	final MapFragment    fragment;

	MapFragment$4(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

		try {
			String address = fragment.getString(R.string.unknown_address);
			// Only result code 0 with a non-null formatted address replaces the unknown-address
			// text. The nearby string is appended to that address.
			if (rCode == 0) {
				if (result != null
						&& result.getRegeocodeAddress() != null
						&& result.getRegeocodeAddress()
								.getFormatAddress() != null) {
					address = result
							.getRegeocodeAddress()
							.getFormatAddress()
							+ fragment
									.getString(R.string.nearby);

				}
			}

			fragment.statusView.setText(fragment
					.getString(R.string.status_near)
					+ address);
			fragment.statusView.setWidth(200);
		} catch (Exception e) {
			// Any exception is logged under the name onRegeocodeSearched() instead of reaching the
			// search library.
			fragment.logger.error(
					"onRegeocodeSearched()", e);
		}
	}

}
