/*
 * Screen for the family-protect settings: a firewall switch kept in step with the server, and a
 * list of up to ten phone-book numbers with names. onCreateView loads the phone book and wires the
 * save button and row clicks; initViews wires the top bar and the switch and loads the firewall
 * state. The listener and action classes read and write the package-private fields directly, so
 * names, icons, defaultNumbers and numbers form one shared phone-book state indexed by row.
 */
package com.ixtelin.watch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.view.SwitchView;

import java.util.ArrayList;
import java.util.List;

//家长保护-防火墙设置
public class FamilyProtectFragment extends BaseFragment{
    
	private TextView titleText;
    private TextView summaryText;
    private ImageButton backButton;
    
    private Button saveButton;// 保存
    SwitchView fireWallSwitch;
    ListView phoneBookList;

    
    /**
     * Row titles, loaded from a string resource in onCreateView; entries are replaced by names
     * from the server or by edits.
     */
    String[] names;
    String[] icons = {"", "", "",
            "", "", "", "", "","",""};
    
    /**
     * Ten number slots: the fallback when loading fails, kept in step with loaded and edited
     * numbers.
     */
    String[]   defaultNumbers ={"","","","","","","","","",""};
    /**
     * Numbers shown in the list; the adapter holds this same list object.
     */
    ArrayList<String> numbers;
    private ArrayList<String> numberCache;
    FamilyProtectFragment$MyAdapter adapter = null;

    private List<String> unusedList = new ArrayList<String>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews(View v) {
        // The null check limits the top bar and switch setup to the first call.
        if (titleText == null) {
            titleText = (TextView) v.findViewById(R.id.topbar_title);
            summaryText = (TextView) v.findViewById(R.id.topbar_summary);
            summaryText.setText(R.string.family_protect);
            
            titleText.setText(context.getResources().getStringArray(
                    R.array.device_setting_menu_names)[3]);

            backButton = (ImageButton) v
                    .findViewById(R.id.watch_topbar_imagebutton_back);
            backButton.setOnClickListener(new FamilyProtectFragment$1(this));
            fireWallSwitch = (SwitchView) v.findViewById(R.id.familyprotect_firewall_switcher);
            fireWallSwitch.setOnSwitchChangeListener(new FamilyProtectFragment$2(this));
            // This is also called again a second after each toggle, to show the state the server
            // holds.
            loadFireWallConfig();
        }
    }

    final void loadFireWallConfig() {
        requester.execute(Api.GetSHX520_Config, new FamilyProtectFragment$3(this), null);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        initBaseView();

        // names must be set before any adapter builds a row, because getView reads it.
        names = context.getResources().getStringArray(R.array.fengxian_contacter_names); 

        rootView = inflater.inflate(R.layout.activity_home_protect, null);
        saveButton = (Button) rootView.findViewById(R.id.btn_save);
        phoneBookList = (ListView) rootView.findViewById(R.id.eleven_contractsList);
        // numbers must exist before loadPhoneBook runs, because its response fills this list.
        numbers = new ArrayList<String>();
        
        numberCache = new ArrayList<String>(); 
        
        saveButton.setOnClickListener(new FamilyProtectFragment$4(this));
        loadPhoneBook();
        phoneBookList.setOnItemClickListener(new FamilyProtectFragment$5(this));
       
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    final void savePhoneBook() {
        requester.execute(Api.SHX520SetPhoneBook_V2, new FamilyProtectFragment$6(this), null);
    }

    private void loadPhoneBook() {
        requester.execute(Api.SHX520GetPhoneBook_V2, new FamilyProtectFragment$7(this), null);
    }

}
