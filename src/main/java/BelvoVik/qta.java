package BelvoVik;

import java.util.ArrayList;
import java.util.List;

class qta {
    public List<Object> a = new ArrayList<>();
}
