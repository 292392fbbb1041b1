package app.garden.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.support.MultiRoleAdapter
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.Note
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** View model over the notes stored in the garden database. */
class NotesViewModel(application: Application) : AndroidViewModel(application) {

    val notes: MultiRoleAdapter

    /** Notes observed from the DAO, starting from an empty list. */
    val notesFlow: StateFlow<List<Note>>

    /**
     * One DAO serves both the adapter and the flow.
     */
    init {
        val db = GardenDatabaseProvider.getDatabase(application)
        val dao = db.noteDao()
        notes = MultiRoleAdapter(dao)
        // Eagerly starts collecting now and keeps going until viewModelScope is cleared. The first
        // emptyList is a placeholder, not proof that there are no notes.
        notesFlow = dao.observeNotes()
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    }
}
