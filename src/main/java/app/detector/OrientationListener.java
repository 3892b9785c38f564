/*
 * Receives each sensor reading as one value plus an array; DetectorController implements it.
 */
package app.detector;

interface OrientationListener {
	void onSensorChanged(float value, float[] values);
}
