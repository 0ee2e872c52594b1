/*
 * Runs a three-panel pre-trip inspection form as a support Fragment, prefilling some text fields
 * from a serialized daily-log list held in saved data. Pressing Save does not submit right away:
 * it first launches CaptureSignature, and only a successful return of that activity calls
 * compileData. compileData packs the check boxes, text fields and remarks into completeObject,
 * then sendServerRequest posts it with the user id and signature path. The server reply comes back
 * through getDataFromThread, which stores the returned id and swaps the container to the
 * dashboard.
 */
package com.calvotix.pretripinspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.calvotix.DailyLogPre.DailyLogModel;
import com.calvotix.dashboard.DashBoard;
import com.calvotix.helper.AsyncInterface;
import com.calvotix.helper.AsyncTask;
import com.calvotix.helper.Constants;
import com.calvotix.helper.Helper;
import com.calvotix.helper.ObjectSerializer;
import com.soldevio.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the listener for both radio groups, the no-defects check box, the headers, the
 * save button and the signature view, and it is also the callback for its own network request.
 */
public class PreTripInspection extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,CompoundButton.OnCheckedChangeListener,AsyncInterface{

	private RadioGroup topSeclection;
	private LinearLayout part1,part3,truck_check_box,subTrailerCheckBox;
	private RelativeLayout part2,headerTrailer,headerTruck,trailer_check_box;
	private ArrayList<EditText> editTextFields;
	private String[] fieldsName={"carrier","locationOfInspection"};
	private ArrayList<DailyLogModel> dailyLog;
	private JSONObject completeObject;
	private ArrayList<LinearLayout> subTrailerCheckBoxLayout;
	private ArrayList<CheckBox> checkBoxForTrailer;
	private EditText txt_remarks;
	/**
	 * Stays false until radio_correct is picked, so an untouched remarks group is sent as not
	 * correct.
	 */
	private boolean isRemarksCorrect;
	private AsyncInterface listner=this;
	/**
	 * Written in onActivityResult and read by sendServerRequest, so it is only set after a
	 * signature round trip.
	 */
	private String signatureImagePath;
	public ImageView signature;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent, and init wires every listener and prefill before
		// the view is returned.
		View view= inflater.inflate(R.layout.pre_trip_inspection, null);
		init(view);
		return view;
	}

	
	private void init(View view) {
		
		topSeclection=(RadioGroup) view.findViewById(R.id.top_options);
		topSeclection.setOnCheckedChangeListener(this);
		part1=(LinearLayout) view.findViewById(R.id.layout_part_1);
		part2=(RelativeLayout) view.findViewById(R.id.layout_for_part_2);
		part3=(LinearLayout) view.findViewById(R.id.layout_part_3);
		 headerTrailer=(RelativeLayout) view.findViewById(R.id.header_trailer);
		 headerTrailer.setOnClickListener(this);
		 headerTruck=(RelativeLayout) view.findViewById(R.id.header_truck);
		 headerTruck.setOnClickListener(this);
		 trailer_check_box=(RelativeLayout) view.findViewById(R.id.trailer_check_box);
		 subTrailerCheckBox=(LinearLayout) view.findViewById(R.id.laout_part_2);
		 truck_check_box=(LinearLayout) view.findViewById(R.id.truck_check_box);
		 txt_remarks=(EditText) view.findViewById(R.id.txt_remarks);
		 RadioGroup radioButton=(RadioGroup) view.findViewById(R.id.radio_remarks); 
		 radioButton.setOnCheckedChangeListener(this);
		 CheckBox noDefect=(CheckBox) view.findViewById(R.id.no_defects);
		 noDefect.setOnCheckedChangeListener(this);
		 ImageButton btn_save=(ImageButton) view.findViewById(R.id.btn_save);
		 btn_save.setOnClickListener(this);
		 
		 editTextFields=new ArrayList<EditText>();		
		 // Every child of part1 is cast to EditText, so any other kind of child view throws
		 // ClassCastException, and the prefill indexes below depend on this child order.
		 for (int i = 0; i < part1.getChildCount(); i++) {
			 editTextFields.add((EditText) part1.getChildAt(i));
		}		 
		
		 try {
			// If deserializing throws IOException, the error is only printed, dailyLog stays null
			// and the prefill is skipped.
			dailyLog=(ArrayList<DailyLogModel>) ObjectSerializer.deserialize(Helper.getSaveData("daily_log_object", getActivity()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		 if(dailyLog!=null){
			 // Prefill reads only the first log entry and writes to positions 0, 2, 3, 4, 5 and 9,
			 // so part1 needs at least ten children and a non-empty list.
			 editTextFields.get(0).setText(dailyLog.get(0).getCarrier_name());
			 editTextFields.get(2).setText(dailyLog.get(0).getTruck()+" "+dailyLog.get(0).getPlate());
			 editTextFields.get(3).setText(dailyLog.get(0).getMain_office_address());
			 // Date and time are stamped when the view is created, not when the form is saved.
			 editTextFields.get(4).setText(Helper.getData(System.currentTimeMillis(), "dd-MMM-yyyy"));
			 editTextFields.get(5).setText(Helper.getData(System.currentTimeMillis(),"HH:mm:ss"));
			 editTextFields.get(9).setText(dailyLog.get(0).getOdometer_start());
		 }
		 signature=(ImageView) view.findViewById(R.id.signature);
		 signature.setOnClickListener(this);
	}
	
	/**
	 * Shows the panel matching the id and hides the other two; an id not listed changes nothing.
	 */
	private void showHideViews(int id){
		switch(id){
		case R.id.layout_part_1:
			part1.setVisibility(View.VISIBLE);
			part2.setVisibility(View.GONE);
			part3.setVisibility(View.GONE);
			break;
		case R.id.layout_for_part_2:
			part2.setVisibility(View.VISIBLE);
			part1.setVisibility(View.GONE);
			part3.setVisibility(View.GONE);
			break;
		case R.id.layout_part_3:
			part3.setVisibility(View.VISIBLE);
			part1.setVisibility(View.GONE);
			part2.setVisibility(View.GONE);
			break;
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Both radio groups share this callback, so the group id picks which switch handles
		// checkedId.
		switch(group.getId()){
		case R.id.top_options:
			switch(checkedId){
			case R.id.part_1:
				 showHideViews(R.id.layout_part_1);
				break;
			case R.id.part_2:
				 showHideViews(R.id.layout_for_part_2);
				break;
			case R.id.part_3:
				 showHideViews(R.id.layout_part_3);
				break;	
			}
			break;
		case R.id.radio_remarks:
			switch(checkedId){
			case R.id.radio_correct:
				isRemarksCorrect=true;
				break;
			case R.id.radio_not_correct:
				isRemarksCorrect=false;
				break;
			}
			break;
		}
		
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.header_truck:
			// The header acts as an accordion toggle, and opening either list always hides the
			// other one. A list in the INVISIBLE state matches neither branch and stays hidden.
			if(truck_check_box.getVisibility()==View.GONE){
				truck_check_box.setVisibility(View.VISIBLE);
			}else if(truck_check_box.getVisibility()==View.VISIBLE){
				truck_check_box.setVisibility(View.GONE);
			}
			trailer_check_box.setVisibility(View.GONE);
			break;
		case R.id.header_trailer:
			if(trailer_check_box.getVisibility()==View.GONE){
				trailer_check_box.setVisibility(View.VISIBLE);
			}else if(trailer_check_box.getVisibility()==View.VISIBLE){
				trailer_check_box.setVisibility(View.GONE);
			}
			truck_check_box.setVisibility(View.GONE);
			break;
		case R.id.btn_save:
			Helper.hideKeyboard(getActivity(),txt_remarks);
			// Request code 1 is the code onActivityResult checks before compiling data.
			startActivityForResult(new Intent(getActivity(),CaptureSignature.class), 1);
			break;		
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled signature screen or any other request code ends here, so nothing is sent.
		if(resultCode==Activity.RESULT_OK&&requestCode==1){
			try {
				// The signature path is read from the extras under the key imge_path.
				signatureImagePath=data.getExtras().getString("imge_path");
				compileData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Each of the four sections becomes an array holding one object keyed by position strings. For
	 * example, three truck boxes with only the first checked give
	 * "trucks":[{"0":true,"1":false,"2":false}].
	 */
	private void compileData() throws JSONException{
		JSONArray truckCheckBoxArray=new JSONArray();
		JSONObject truckCheckBoxJsonObject=new JSONObject();
		
		
		completeObject=new JSONObject();
		CheckBox cb;
		for (int i = 0; i < truck_check_box.getChildCount(); i++) {
			// Every child of the truck list is assumed to be a CheckBox.
			cb=(CheckBox) truck_check_box.getChildAt(i);
			truckCheckBoxJsonObject.put(i+"", cb.isChecked());
		}
		truckCheckBoxArray.put(truckCheckBoxJsonObject);
		completeObject.put("trucks", truckCheckBoxArray);
		
		
		JSONArray trailerCheckBoxArray=new JSONArray();
		JSONObject trailerCheckBoxJsonObject=new JSONObject();
		
		
		
		
		subTrailerCheckBoxLayout=new ArrayList<LinearLayout>();
		// Each child of the trailer layout is cast to LinearLayout, and only its CheckBox children
		// are collected. They are flattened in row order, so two rows of two boxes produce keys 0
		// to 3.
		for (int i = 0; i < subTrailerCheckBox.getChildCount(); i++) {
			subTrailerCheckBoxLayout.add((LinearLayout) subTrailerCheckBox.getChildAt(i));
		}
		checkBoxForTrailer=new ArrayList<CheckBox>();
		for (int i = 0; i < subTrailerCheckBoxLayout.size(); i++) {
			for (int j = 0; j < subTrailerCheckBoxLayout.get(i).getChildCount(); j++) {
				if(subTrailerCheckBoxLayout.get(i).getChildAt(j) instanceof CheckBox){
					checkBoxForTrailer.add((CheckBox) subTrailerCheckBoxLayout.get(i).getChildAt(j));
				}
			}
		}
		
		
		
		for (int i = 0; i < checkBoxForTrailer.size(); i++) {
			trailerCheckBoxJsonObject.put(i+"", checkBoxForTrailer.get(i).isChecked());
		}
		trailerCheckBoxArray.put(trailerCheckBoxJsonObject);
		completeObject.put("trailer", trailerCheckBoxArray);
		
		
		JSONObject txtFieldsJsonObject=new JSONObject();
		JSONArray txtFieldJson=new JSONArray();
		
		// Text values are keyed by their child position in part1, so the keys match the prefill
		// indexes used in init.
		for (int i = 0; i < editTextFields.size(); i++) {
			txtFieldsJsonObject.put(i+"", editTextFields.get(i).getText().toString());
		}
		txtFieldJson.put(txtFieldsJsonObject);
		completeObject.put("txt_fields", txtFieldJson);
		
		JSONObject remarksJsonObject=new JSONObject();
		remarksJsonObject.put("txt_remarks", txt_remarks.getText().toString());
		// The boolean is concatenated into the string "true" or "false" rather than stored as a
		// JSON boolean.
		remarksJsonObject.put("is_remarks_correct", isRemarksCorrect+"");
		JSONArray remarksArray=new JSONArray();
		remarksArray.put(remarksJsonObject);
		completeObject.put("remarks", remarksArray);
		
		Log.e("completeJson", completeObject.toString());
		sendServerRequest();
	}
	
	private void sendServerRequest(){
		ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		// The uid is read from saved data, and the signature path is sent as the plain string
		// under file.
		nameValuePairs.add(new BasicNameValuePair("uid", Helper.getSaveData("uid", getActivity())));
		nameValuePairs.add(new BasicNameValuePair("file", signatureImagePath));
		nameValuePairs.add(new BasicNameValuePair("json", completeObject.toString()));
		// ADD_INSPECTION comes back in getDataFromThread; results are handled through listner, which
		// is this fragment.
		new AsyncTask(Constants.ADD_INSPECTION, getActivity(), Constants.BASE_URL+"addinspection", nameValuePairs, listner).execute();
	}
	
	/**
	 * Marks the form defect-free. Every truck box is checked, and the trailer boxes are collected
	 * the same way compileData collects them. If each trailer row holds two boxes, the even
	 * positions 0, 2, 4 are the first box of each row.
	 */
	private void noDefectFound(){
		CheckBox cb;
		for (int i = 0; i < truck_check_box.getChildCount(); i++) {
			cb=(CheckBox) truck_check_box.getChildAt(i);
			cb.setChecked(true);
		}
		
		subTrailerCheckBoxLayout=new ArrayList<LinearLayout>();
		for (int i = 0; i < subTrailerCheckBox.getChildCount(); i++) {
			subTrailerCheckBoxLayout.add((LinearLayout) subTrailerCheckBox.getChildAt(i));
		}
		checkBoxForTrailer=new ArrayList<CheckBox>();
		for (int i = 0; i < subTrailerCheckBoxLayout.size(); i++) {
			for (int j = 0; j < subTrailerCheckBoxLayout.get(i).getChildCount(); j++) {
				if(subTrailerCheckBoxLayout.get(i).getChildAt(j) instanceof CheckBox){
					checkBoxForTrailer.add((CheckBox) subTrailerCheckBoxLayout.get(i).getChildAt(j));
				}
			}
		}
		// only the even-indexed trailer check boxes get checked
		for (int i = 0; i < checkBoxForTrailer.size(); i++) {
			if(i%2==0){
				checkBoxForTrailer.get(i).setChecked(true);
			}
		}
	}

	


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		switch(buttonView.getId()){
		case R.id.no_defects:
			// Only checking runs the fill, so unchecking no_defects leaves every box as it was.
			if(isChecked){
				noDefectFound();
			}
			break;
		}
		
	}


	@Override
	public void getDataFromThread(int threadId, String fromServer)
			throws JSONException {
		// threadId is not checked, so any reply is treated as the inspection result.
		Log.e("response", fromServer);
		// The reply must be a JSON object with an id field, or the JSONException propagates and no
		// alert or navigation happens.
		JSONObject obj=new JSONObject(fromServer);
		Helper.saveData("inpection_id", obj.getString("id"), getActivity());
		Helper.showAlert(getActivity(), "Inspection form added Successfully");
		// The dashboard replaces this fragment in R.id.container with custom animations, and the
		// transaction is not added to the back stack.
		getFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit, R.anim.enter, R.anim.exit).replace(R.id.container, new DashBoard ()).commit();

	}

}
