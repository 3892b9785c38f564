/*
 * Holds defaults for volume (55), beep sound, four channel flags (all false), sensor type, filter
 * mode, mute, sound switch and layout index as public mutable fields.
 */
package app.detector;

public class DetectorSettings {

    public int volume=55;
    public BeepPlayer.BeepSound beepSound=BeepPlayer.BeepSound.BEEP;
    public boolean[] enabledChannels=new boolean[4];
    public NeedleView.SensorType sensorType=NeedleView.SensorType.MAGNETIC_FIELD_VECTORS;
    public NeedleView.FilterMode filterMode=NeedleView.FilterMode.NORMAL;
    public boolean muted=false;
    public boolean soundEnabled=true;
    public int layoutIndex=1;

}
