/*
 * Connects the magnetic-field sensor to the gauge surface, needle view and beeper, passing each
 * reading to all three. attachSurface must run first: it builds the gauge and registers it on the
 * SurfaceView, picks the needle artwork from the stored layout, and creates the sensor handler,
 * with this as its listener, and the BeepPlayer. resume registers the sensor, pause unregisters it
 * and abandons the beeper's audio focus, and release stops the gauge's rendering.
 */
package app.detector;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.SurfaceView;

import u2.DrawableIds;
import u2.Preferences;

public class DetectorController implements OrientationListener {

    private final Activity activity;
    private GaugeSurface drawView;

    private SensorManager sensorManager;
    private SensorHandler sensorListener;
    private NeedleView needleView;
    private BeepPlayer beepController;

    public DetectorController(Activity activity) {
        this.activity = activity;

    }

    private void registerSensor() {

        // Dropping any earlier registration first keeps repeated resume calls from registering the
        // same listener twice.
        if (sensorListener!=null) {
            sensorManager.unregisterListener(sensorListener);
        }

        Sensor sensor=sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (sensor==null) {
            Warnings.showWarning(Warnings.NO_MAGNETOMETER,activity);
            // The presence check is recorded only on the first run, while isSensorSaved is still
            // false.
            if (!Preferences.get(activity).isSensorSaved()) {
                saveSensorState(false);
            }
        } else if (!Preferences.get(activity).isSensorSaved()) {
            saveSensorState(true);
        }

        sensorManager.registerListener(sensorListener,
                sensor, Preferences.get(activity).getSensorDelay());
    }


    private void saveSensorState(boolean sensorPresent) {
        try {
            Preferences.get(activity).setSensorSaved(true);


        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    private void unregisterSensor() {
        sensorManager.unregisterListener(sensorListener);
    }

    /**
     * Each reading feeds the gauge, the needle and the beeper; attachSurface must run before any
     * reading arrives.
     */
    @Override
    public void onSensorChanged(float value, float[] values) {
        drawView.addSample(value);
        needleView.update(values, value);
        beepController.onLevel(value);
    }

    public void attachSurface(SurfaceView surfaceView) {
        this.drawView = new GaugeSurface(activity);
		
		// The layout comes from the string "layout2" in the "theams" preferences, defaulting to
		// "0"; values "0" to "4" pick needle artwork, and any other value leaves needleView unset.
		SharedPreferences pref=activity.getSharedPreferences("theams",Context.MODE_PRIVATE);
		String layoutType=pref.getString("layout2","0");
		Log.e("TAG","initSurfaceView: "+layoutType);
		if(layoutType.equals("0")) {
			needleView = new NeedleView(activity, DrawableIds.needleLayout0);	
		} else if(layoutType.equals("1")) {
			needleView = new NeedleView(activity, DrawableIds.needleLayout1);	
		} else	if(layoutType.equals("2")) {
			needleView = new NeedleView(activity, DrawableIds.needleLayout2);	
		}else	if(layoutType.equals("3")) {
			needleView = new NeedleView(activity, DrawableIds.needleLayout3);	
		}  else 
		if(layoutType.equals("4")) {
			needleView = new NeedleView(activity, DrawableIds.needleLayout4);	
		}

			
        surfaceView.getHolder().addCallback(this.drawView);

        sensorManager = (SensorManager) activity.getSystemService(Service.SENSOR_SERVICE);
        sensorListener = new SensorHandler();
        sensorListener.setOrientationListener(this);

        beepController = new BeepPlayer(activity);

    }

    public void release() {
        drawView.stopRendering();
    }

    public void pause() {
        // Sensor readings stop here and release abandons the beeper's audio focus; resume only
        // re-registers the sensor.
        unregisterSensor();
        beepController.release();
    }

    public void resume() {
        registerSensor();
    }

}
