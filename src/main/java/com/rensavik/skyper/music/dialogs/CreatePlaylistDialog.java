/*
 * Builds an AlertDialog around music_dialog_create_playlist. The positive button trims the typed
 * name and rejects an empty one with a toast. Otherwise it inserts a row with that name into the
 * playlists table and passes the new row's id, parsed from the returned URI, to the parent's
 * updatePlaylists. The dialog must be shown through the child fragment manager of a PLAYLISTS,
 * since getParentFragment() is cast to that type.
 */
package com.rensavik.skyper.music.dialogs;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.rensavik.skyper.R;
import com.rensavik.skyper.music.activities.PLAYLISTS;

/**
 * Asks for a name and creates the playlist in the media store; shown by PLAYLISTS, which then
 * lists it.
 */
public class CreatePlaylistDialog extends DialogFragment {

    public static CreatePlaylistDialog newInstance() {
        return new CreatePlaylistDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No root is given, as the view is handed to the dialog through setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.music_dialog_create_playlist, null);
        final EditText name = view.findViewById(R.id.playlist_name_input);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.new_playlist)
                .setView(view)
                .setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so "  Rock " is stored as "Rock" and a name of only spaces
                        // counts as empty.
                        String text = name.getText().toString().trim();
                        if (text.isEmpty()) {
                            Toast.makeText(getActivity(), R.string.playlist_name_empty, Toast.LENGTH_SHORT).show();
                            // The dialog still closes after this listener returns, so the user
                            // must reopen it to try again.
                            return;
                        }
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Audio.Playlists.NAME, text);
                        // insert returns the new row's URI; parseId reads its trailing number,
                        // e.g. ".../playlists/42" gives 42.
                        Uri uri = getActivity().getContentResolver().insert(
                                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
                        ((PLAYLISTS) getParentFragment()).updatePlaylists(ContentUris.parseId(uri));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
