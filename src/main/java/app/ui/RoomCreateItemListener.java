package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.unitvpro.OnlineRoomsActivity;
import com.unitvpro.RetroGame;
import kotlin.jvm.internal.Ref;
import android.graphics.Color;

public final class RoomCreateItemListener implements AdapterView.OnItemClickListener {
    public final GameListAdapter gameListAdapter;
    public final Ref.ObjectRef dialogHolder;
    public final OnlineRoomsActivity onlineRoomsActivity;

    public RoomCreateItemListener(GameListAdapter gameListAdapter, Ref.ObjectRef dialogHolder, OnlineRoomsActivity onlineRoomsActivity) {
        this.gameListAdapter = gameListAdapter;
        this.dialogHolder = dialogHolder;
        this.onlineRoomsActivity = onlineRoomsActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        RetroGame retroGame = (RetroGame) this.gameListAdapter.getItem(i);
        if (retroGame == null) {
            return;
        }
        AlertDialogHandle alertDialogHandle = (AlertDialogHandle) dialogHolder.element;
        if (alertDialogHandle != null) {
            alertDialogHandle.dismiss();
        }
        OnlineRoomsActivity onlineRoomsActivity = this.onlineRoomsActivity;
        LinearLayout linearLayout = new LinearLayout(onlineRoomsActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(48, 32, 48, 16);
        TextView textView = new TextView(onlineRoomsActivity);
        textView.setText("Game: " + retroGame.getNome());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16.0f);
        linearLayout.addView(textView);
        EditText editText = new EditText(onlineRoomsActivity);
        editText.setHint("Room Name");
        editText.setText("Room by " + retroGame.getNome());
        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(Color.GRAY);
        linearLayout.addView(editText);
        EditText editText2 = new EditText(onlineRoomsActivity);
        editText2.setHint("Password (optional)");
        editText2.setTextColor(Color.WHITE);
        editText2.setHintTextColor(Color.GRAY);
        linearLayout.addView(editText2);
        TextView textView2 = new TextView(onlineRoomsActivity);
        textView2.setText("Maximum Number of Players:");
        textView2.setTextColor(Color.WHITE);
        textView2.setTextSize(14.0f);
        textView2.setPadding(0, 24, 0, 8);
        linearLayout.addView(textView2);
        Spinner spinner = new Spinner(onlineRoomsActivity);
        String[] strArr = {"2 Jogadores", "3 Jogadores", "4 Jogadores"};
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(onlineRoomsActivity, android.R.layout.simple_spinner_item, strArr);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setSelection(2);
        linearLayout.addView(spinner);
        TextView textView3 = new TextView(onlineRoomsActivity);
        textView3.setText("Room Scope (Global or Local):");
        textView3.setTextColor(Color.WHITE);
        textView3.setTextSize(14.0f);
        textView3.setPadding(0, 24, 0, 8);
        linearLayout.addView(textView3);
        Spinner spinner2 = new Spinner(onlineRoomsActivity);
        String[] strArr2 = {"Global (All Domains)", "Local (This Domain Only)"};
        ArrayAdapter arrayAdapter2 = new ArrayAdapter<>(onlineRoomsActivity, android.R.layout.simple_spinner_item, strArr2);
        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(arrayAdapter2);
        spinner2.setSelection(0);
        linearLayout.addView(spinner2);
        AlertBuilder alertBuilder = new AlertBuilder(onlineRoomsActivity).setTitle("➕ Create Online Room").setView(linearLayout);
        alertBuilder.setPositiveButton("Create", new CreateRoomClickListener(editText, editText2, spinner, spinner2, onlineRoomsActivity, retroGame));
        alertBuilder.setNegativeButton("Cancel", null);
        alertBuilder.show();
    }

}
