/*
 * Holds direct references to the views of the yearly harvest report, so callers can reach them
 * without repeated lookups. The public constructor is the only way to build one. Whoever builds
 * the view tree must find each view and pass it in. getRoot then returns the ScrollView given
 * there.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Views of the yearly harvest report: one card, list and total per harvest category (rankings:
 * vegetables, sementes: fruits, historico: herbs, diario: other), the year title with its
 * previous and next buttons, and the PDF export button. The root is the ScrollView.
 */
public final class CountBinding implements ViewBinding {
  /**
   * This field is public as well as returned by getRoot. Callers that need ScrollView methods,
   * such as scrolling the report, use this field directly.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final MaterialButton btnExportarPdf;

  @NonNull
  public final MaterialCardView cardMerendas;

  @NonNull
  public final RecyclerView rvListaSementes;

  @NonNull
  public final TextView tvListaSementes;

  @NonNull
  public final MaterialCardView cardHistoricoManejos;

  @NonNull
  public final RecyclerView rvHistoricoManejos;

  @NonNull
  public final TextView tvHistoricoManejos;

  @NonNull
  public final ImageButton btnNextYear;

  @NonNull
  public final MaterialCardView cardDiario;

  @NonNull
  public final RecyclerView rvDiario;

  @NonNull
  public final TextView tvDiario;

  @NonNull
  public final ImageButton btnPrevYear;

  @NonNull
  public final MaterialCardView cardRankings;

  @NonNull
  public final RecyclerView rvRankings;

  @NonNull
  public final TextView tvRankings;

  @NonNull
  public final TextView tvRankingTitle;

  public CountBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnExportarPdf,
      @NonNull MaterialCardView cardMerendas, @NonNull RecyclerView rvListaSementes,
      @NonNull TextView tvListaSementes, @NonNull MaterialCardView cardHistoricoManejos,
      @NonNull RecyclerView rvHistoricoManejos, @NonNull TextView tvHistoricoManejos,
      @NonNull ImageButton btnNextYear, @NonNull MaterialCardView cardDiario,
      @NonNull RecyclerView rvDiario, @NonNull TextView tvDiario, @NonNull ImageButton btnPrevYear,
      @NonNull MaterialCardView cardRankings, @NonNull RecyclerView rvRankings,
      @NonNull TextView tvRankings, @NonNull TextView tvRankingTitle) {
    this.rootView = rootView;
    this.btnExportarPdf = btnExportarPdf;
    this.cardMerendas = cardMerendas;
    this.rvListaSementes = rvListaSementes;
    this.tvListaSementes = tvListaSementes;
    this.cardHistoricoManejos = cardHistoricoManejos;
    this.rvHistoricoManejos = rvHistoricoManejos;
    this.tvHistoricoManejos = tvHistoricoManejos;
    this.btnNextYear = btnNextYear;
    this.cardDiario = cardDiario;
    this.rvDiario = rvDiario;
    this.tvDiario = tvDiario;
    this.btnPrevYear = btnPrevYear;
    this.cardRankings = cardRankings;
    this.rvRankings = rvRankings;
    this.tvRankings = tvRankings;
    this.tvRankingTitle = tvRankingTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    // getRoot is declared to return View, so ScrollView-specific calls need the public rootView
    // field or a cast.
    return rootView;
  }
}
