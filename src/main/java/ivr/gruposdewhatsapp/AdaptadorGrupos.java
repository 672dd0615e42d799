/*
 * Feeds a RecyclerView from a list of Grupos: each cell is inflated from item_grupo and gets the
 * name and image of the group at its position. The adapter keeps the list it was given and does
 * not copy it. Items that the owner adds to that list later show up once the owner calls
 * notifyDataSetChanged, as BuscadorActivity does.
 */
package ivr.gruposdewhatsapp;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

//ADAPTADOR DEL RECYCLER: una celda por grupo con su nombre y su imagen
public class AdaptadorGrupos extends RecyclerView.Adapter<AdaptadorGrupos.GruposViewHolder> {

    private List<Grupos> grupos;
    private Context context;

    public AdaptadorGrupos(List<Grupos> grupos, Context context) {
        this.grupos = grupos;
        this.context = context;
    }

    @Override
    public GruposViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the cell's layout params and leaves
        // attaching the view to the RecyclerView.
        View vista = LayoutInflater.from(context).inflate(R.layout.item_grupo, parent, false);
        return new GruposViewHolder(vista);
    }

    @Override
    public void onBindViewHolder(GruposViewHolder holder, int position) {
        Grupos grupo = grupos.get(position);
        holder.tvNombre.setText(grupo.getNombre());
        holder.ivGrupo.setImageURI(Uri.parse(grupo.getImagen()));
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on every call, so it follows items added after
        // construction.
        return grupos.size();
    }

    static class GruposViewHolder extends RecyclerView.ViewHolder {
        TextView tvNombre;
        ImageView ivGrupo;

        GruposViewHolder(View itemView) {
            super(itemView);
            tvNombre = itemView.findViewById(R.id.tvNombre);
            ivGrupo = itemView.findViewById(R.id.ivGrupo);
        }
    }
}
