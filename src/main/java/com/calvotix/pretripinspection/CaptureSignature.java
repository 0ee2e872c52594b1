package com.calvotix.pretripinspection;

import android.app.Activity;

public class CaptureSignature extends Activity {
}
