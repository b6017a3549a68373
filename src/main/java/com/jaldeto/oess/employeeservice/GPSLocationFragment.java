/*
 * The GPS tab of the employee details screen. It shows the device's last known position (the
 * most recent fix of the enabled location providers), or a message when the location permission
 * is not granted or no provider has a fix yet. The text is refreshed each time the tab resumes.
 */
package com.jaldeto.oess.employeeservice;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldeto.oess.R;

public class GPSLocationFragment extends Fragment {

    TextView tv_location;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gps_location, container, false);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showLocation();
    }

    private void showLocation() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            tv_location.setText(R.string.msg_location_permission);
            return;
        }

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location lastLocation = null;
        try {
            // The newest fix among the enabled providers (gps, network, passive).
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                    lastLocation = location;
                }
            }
        } catch (SecurityException e) {
            tv_location.setText(R.string.msg_location_permission);
            return;
        }

        if (lastLocation == null) {
            tv_location.setText(R.string.msg_no_location);
        } else {
            tv_location.setText(getString(R.string.tv_latitude) + ": " + lastLocation.getLatitude() + "\n"
                    + getString(R.string.tv_longitude) + ": " + lastLocation.getLongitude());
        }
    }
}
