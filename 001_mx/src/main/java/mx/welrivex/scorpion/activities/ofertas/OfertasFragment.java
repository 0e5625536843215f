/*
 * Shows the current flyer and lets the user open or download its PDF. On each resume the fragment
 * registers on the event bus and posts a VolanteRequestEvent. The response either fills the image
 * and action button or shows the empty view. A tap opens the PDF in PdfActivity when a local
 * Archivo exists for the flyer's pdfsid; otherwise it posts a FetchPdfRequestEvent. Progress
 * events then drive the bar, and the completion event opens the file. Bus handlers only run
 * between onResume and onPause, and the downloading flag keeps taps from starting a second
 * download.
 */
package mx.welrivex.scorpion.activities.ofertas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.PdfActivity;
import mx.welrivex.scorpion.api.events.FetchPdfRequestEvent;
import mx.welrivex.scorpion.api.events.FetchPdfResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.PromocionesRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.VolanteRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.VolanteResponseEvent;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.model.Archivo;
import mx.welrivex.scorpion.model.ImagenVolante;
import mx.welrivex.scorpion.model.Volante;
import mx.welrivex.util.EmptyViewContainer;
import mx.welrivex.util.retrofit.event.DownloadUpdateEvent;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfertasFragment extends BaseFragment{

    private EmptyViewContainer emptyViewContainer;

    SimpleDraweeView imageView;
    Button actionButton;
    ProgressBar progressBar;

    View emptyView;
    View contentView;

    private Volante volante;

    /**
     * Set by every unfinished progress update and cleared by the finished update, a PDF failure,
     * completion and onResume. While it is true, button taps are ignored.
     */
    private boolean downloading = false;

    public static OfertasFragment newInstance(){
        return new OfertasFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_ofertas, container, false);

        emptyView = view.findViewById(android.R.id.empty);
        contentView = view.findViewById(R.id.contentView);

        imageView = (SimpleDraweeView) view.findViewById(R.id.imagen);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        actionButton = (Button) view.findViewById(R.id.actionButton);

        // Needs emptyView and contentView looked up first, and builds emptyViewContainer, which
        // cargarDatos uses from onResume.
        configurarVista();
        setupClickListeners();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        busProvider.register(this);

        // The bus is unregistered while paused, so a finish or failure event posted then never
        // reaches this fragment; clearing the flag here keeps the button from being ignored for
        // good.
        downloading = false;
        // Runs on every resume, so the flyer is fetched again, for example after coming back from
        // PdfActivity.
        cargarDatos();
    }

    @Override
    public void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    private void setupClickListeners(){

        actionButton.setOnClickListener(v ->{
            onAceptarButton();
        });

    }

    void onAceptarButton(){
        if(downloading){
            return;
        }
        // With no pdfsid the tap does nothing; actualizarButton has already disabled the button
        // and labelled it "No Disponible" in that case.
        if(volante.pdfsid != null){

            Archivo archivo = Archivo.findBySid(volante.pdfsid);
            // A local Archivo with this sid means the PDF was stored earlier, so it opens without
            // a network request.
            if(archivo != null){
                abrirPdf();
            }else{

                iniciarDescarga();

                // Stays disabled until onPdfComplete, a FetchPdfRequestEvent failure or the next
                // flyer response enables it again.
                actionButton.setEnabled(false);
            }

        }
    }

    /*
            RESPUESTAS A EVENTOS
             */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onFetchResponse(VolanteResponseEvent event){

        emptyViewContainer.setLoading(false);
        actionButton.setEnabled(true);
        // The new flyer is stored even when it is null. The null case shows the empty view and
        // hides the content.
        if( (volante = event.volante) != null ){

            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);

            mostrarDatos();

        }else{

            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);

        }

    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onDownloadUpdate(DownloadUpdateEvent event){

        // The float cast makes the division fractional before scaling. For example, 512 of 2048
        // gives 0.25, times 100 is 25.
        int progress = (int)((float)event.downloaded/event.size*100);

        if(!event.finished){
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
            downloading = true;
        }else{
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(progress);
            downloading = false;
        }

    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onFailureEvent(FailureResponseEvent event){

        // Only failures of requests this screen deals with are handled; other failures posted on
        // the shared bus fall through untouched.
        if(event.originalEvent instanceof PromocionesRequestEvent
                || event.originalEvent instanceof VolanteRequestEvent){

            emptyViewContainer.setLoading(false);
            actionButton.setEnabled(true);

        }else if(event.originalEvent instanceof FetchPdfRequestEvent){

            downloading = false;
            progressBar.setVisibility(View.GONE);
            actionButton.setEnabled(true);

        }

    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onPdfComplete(FetchPdfResponseEvent event){

        downloading = false;
        actionButton.setEnabled(true);
        // Relabels the button from the local Archivo lookup; abrirPdf then reads the same record
        // for the file location.
        actualizarButton();
        abrirPdf();

    }

    /*
    METODOS PRIVADOS
     */

    private void iniciarDescarga(){

        // longValue unboxes pdfsid, and onAceptarButton only calls this after checking it is
        // non-null.
        busProvider.post(new FetchPdfRequestEvent(volante.pdfsid.longValue()));

    }

    private void cargarDatos(){
        emptyViewContainer.setLoading(true);
        busProvider.post(new VolanteRequestEvent());
    }

    private void abrirPdf(){
        // The stored location of the local file is passed to PdfActivity under the "file" key.
        Archivo archivo = Archivo.findBySid(volante.pdfsid);

        String nombre = archivo.ubicacion;

        Intent intent = new Intent(getContext(), PdfActivity.class);
        intent.putExtra("file", nombre);
        startActivity(intent);
    }

    private void configurarVista(){

        // The container is only built when the layout has the standard empty view.
        if(emptyView != null){

            emptyViewContainer = new EmptyViewContainer(emptyView);
            emptyViewContainer.setTitle("Sin Volante Activo");
            emptyViewContainer.setSubtitle("");
            emptyViewContainer.setMostrarAvisoLogin(false);
            emptyViewContainer.setTablet(false);
            emptyViewContainer.setLoggedIn(true);
            emptyViewContainer.activity = getActivity();

            emptyView.setVisibility(View.VISIBLE);
        }

        // Content stays hidden until a flyer response arrives.
        contentView.setVisibility(View.GONE);

    }

    private void mostrarDatos(){


        // Only the first image is shown; an empty list leaves the image view as it was.
        if(!volante.imagenes.isEmpty()){
            ImagenVolante ofertaImagen = volante.imagenes.get(0);
            Uri uri = Uri.parse(api.getVolanteImagenUrl(ofertaImagen));
            imageView.setImageURI(uri);
        }


        actualizarButton();

    }

    private void actualizarButton(){

        if(volante.pdfsid == null){
            actionButton.setEnabled(false);
            actionButton.setText("No Disponible");
        }else{
            Archivo archivo = Archivo.findBySid(volante.pdfsid);

            // "Descargar" when the PDF has no local record, "Abrir" when it has one, matching the
            // branch onAceptarButton takes.
            actionButton.setText(archivo == null ? "Descargar" : "Abrir");
        }

    }


}
