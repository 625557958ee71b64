// Stand-in for the support library's SearchView.OnQueryTextListener (shrunk name o).
package android.support.v7.widget;

public interface o {

    boolean a(String query);

    boolean b(String newText);
}
