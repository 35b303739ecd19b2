/*
 * Looks up by resource id every view a DebtDetailAdapter.DebtHolder uses and stores it in the
 * holder's fields, then clears those fields again on unbind. The constructor makes one eager pass
 * over the inflated item view: one LinearLayout container, then 61 pairs of a value TextView and
 * its percent TextView. The instance keeps a reference to the holder until unbind, and that
 * reference is its only state: after the first call it is null, and any further call throws. The
 * assignments and the null-outs mirror each other field for field, so both lists must change
 * together.
 */
package com.sina.ggt.quote.detail.finance.detail.debt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

/**
 * ButterKnife.bind, called in DebtHolder's constructor, finds this class by the holder's name and
 * runs its constructor. Every lookup happens there and none happens later, so the holder's fields
 * are complete as soon as the holder exists.
 */
public class DebtDetailAdapter$DebtHolder_ViewBinding implements Unbinder {
    /**
     * Set once by the constructor and non-null until the first unbind; unbind treats null here as
     * the sign that the bindings are already cleared.
     */
    private DebtDetailAdapter.DebtHolder target;

    /**
     * source must be a view tree that contains every id below, as the item layout inflated in
     * onCreateViewHolder does. A missing id, or a view that is not of the requested class, makes
     * the lookup throw. Construction therefore either fills every field or fails with the earlier
     * fields already written into the holder.
     */
    public DebtDetailAdapter$DebtHolder_ViewBinding(DebtDetailAdapter.DebtHolder target, View source) {
        // Stored before the lookups so that unbind later reaches the same holder; the lookups
        // below write straight into its fields, not into this object.
        this.target = target;

        // The only view requested as LinearLayout. On every bind that finds an item, the adapter
        // sets it VISIBLE only when needShowPercent and canShowYearOnYearPercent are both true,
        // and GONE otherwise.
        target.chargeYearOnYearContainer = Utils.findRequiredViewAsType(source, R.id.ll_charge_year_on_year_container, "field 'chargeYearOnYearContainer'", LinearLayout.class);
        // From here on, each value view is followed by its partner, whose id adds "_percent" and
        // whose field adds "Percent". The quoted string only describes the field in the failure
        // message and plays no part in which view is found.
        target.curfds = Utils.findRequiredViewAsType(source, R.id.curfds, "field 'curfds'", TextView.class);
        target.curfdsPercent = Utils.findRequiredViewAsType(source, R.id.curfds_percent, "field 'curfdsPercent'", TextView.class);
        // Every binding here is required, so the layout cannot drop a row unless the matching
        // field is also removed from DebtHolder, from this constructor and from unbind.
        target.tradfinasset = Utils.findRequiredViewAsType(source, R.id.tradfinasset, "field 'tradfinasset'", TextView.class);
        target.tradfinassetPercent = Utils.findRequiredViewAsType(source, R.id.tradfinasset_percent, "field 'tradfinassetPercent'", TextView.class);
        target.notesrece = Utils.findRequiredViewAsType(source, R.id.notesrece, "field 'notesrece'", TextView.class);
        target.notesrecePercent = Utils.findRequiredViewAsType(source, R.id.notesrece_percent, "field 'notesrecePercent'", TextView.class);
        target.accorece = Utils.findRequiredViewAsType(source, R.id.accorece, "field 'accorece'", TextView.class);
        target.accorecePercent = Utils.findRequiredViewAsType(source, R.id.accorece_percent, "field 'accorecePercent'", TextView.class);
        target.prep = Utils.findRequiredViewAsType(source, R.id.prep, "field 'prep'", TextView.class);
        target.prepPercent = Utils.findRequiredViewAsType(source, R.id.prep_percent, "field 'prepPercent'", TextView.class);
        target.interece = Utils.findRequiredViewAsType(source, R.id.interece, "field 'interece'", TextView.class);
        target.interecePercent = Utils.findRequiredViewAsType(source, R.id.interece_percent, "field 'interecePercent'", TextView.class);
        target.dividrece = Utils.findRequiredViewAsType(source, R.id.dividrece, "field 'dividrece'", TextView.class);
        target.dividrecePercent = Utils.findRequiredViewAsType(source, R.id.dividrece_percent, "field 'dividrecePercent'", TextView.class);
        target.otherrece = Utils.findRequiredViewAsType(source, R.id.otherrece, "field 'otherrece'", TextView.class);
        target.otherrecePercent = Utils.findRequiredViewAsType(source, R.id.otherrece_percent, "field 'otherrecePercent'", TextView.class);
        // Each call searches the tree under source, so building one holder costs 123 searches.
        // RecyclerView reuses holders across rows, so this cost falls on holder creation and not
        // on each bind.
        target.inve = Utils.findRequiredViewAsType(source, R.id.inve, "field 'inve'", TextView.class);
        target.invePercent = Utils.findRequiredViewAsType(source, R.id.inve_percent, "field 'invePercent'", TextView.class);
        target.expinoncurrasset = Utils.findRequiredViewAsType(source, R.id.expinoncurrasset, "field 'expinoncurrasset'", TextView.class);
        target.expinoncurrassetPercent = Utils.findRequiredViewAsType(source, R.id.expinoncurrasset_percent, "field 'expinoncurrassetPercent'", TextView.class);
        target.othercurrasse = Utils.findRequiredViewAsType(source, R.id.othercurrasse, "field 'othercurrasse'", TextView.class);
        target.othercurrassePercent = Utils.findRequiredViewAsType(source, R.id.othercurrasse_percent, "field 'othercurrassePercent'", TextView.class);
        // totcurrasset, like totalnoncassets, totasset, totalcurrliab, totalnoncliab, totliab and
        // totliabsharequi below, is bound like any other row. The adapter shows its string from
        // the data as is, and nothing here or there adds rows up.
        target.totcurrasset = Utils.findRequiredViewAsType(source, R.id.totcurrasset, "field 'totcurrasset'", TextView.class);
        target.totcurrassetPercent = Utils.findRequiredViewAsType(source, R.id.totcurrasset_percent, "field 'totcurrassetPercent'", TextView.class);
        target.avaisellasse = Utils.findRequiredViewAsType(source, R.id.avaisellasse, "field 'avaisellasse'", TextView.class);
        target.avaisellassePercent = Utils.findRequiredViewAsType(source, R.id.avaisellasse_percent, "field 'avaisellassePercent'", TextView.class);
        target.holdinvedue = Utils.findRequiredViewAsType(source, R.id.holdinvedue, "field 'holdinvedue'", TextView.class);
        target.holdinveduePercent = Utils.findRequiredViewAsType(source, R.id.holdinvedue_percent, "field 'holdinveduePercent'", TextView.class);
        target.longrece = Utils.findRequiredViewAsType(source, R.id.longrece, "field 'longrece'", TextView.class);
        target.longrecePercent = Utils.findRequiredViewAsType(source, R.id.longrece_percent, "field 'longrecePercent'", TextView.class);
        target.equiinve = Utils.findRequiredViewAsType(source, R.id.equiinve, "field 'equiinve'", TextView.class);
        target.equiinvePercent = Utils.findRequiredViewAsType(source, R.id.equiinve_percent, "field 'equiinvePercent'", TextView.class);
        target.inveprop = Utils.findRequiredViewAsType(source, R.id.inveprop, "field 'inveprop'", TextView.class);
        target.invepropPercent = Utils.findRequiredViewAsType(source, R.id.inveprop_percent, "field 'invepropPercent'", TextView.class);
        // The adapter fills fixedasseimmo from the data field fixedassenet, while
        // fixedasseimmoPercent reads fixedasseimmoPercent, so renaming either the view or the data
        // field must keep that pairing.
        target.fixedasseimmo = Utils.findRequiredViewAsType(source, R.id.fixedasseimmo, "field 'fixedasseimmo'", TextView.class);
        target.fixedasseimmoPercent = Utils.findRequiredViewAsType(source, R.id.fixedasseimmo_percent, "field 'fixedasseimmoPercent'", TextView.class);
        target.consprog = Utils.findRequiredViewAsType(source, R.id.consprog, "field 'consprog'", TextView.class);
        target.consprogPercent = Utils.findRequiredViewAsType(source, R.id.consprog_percent, "field 'consprogPercent'", TextView.class);
        target.engimate = Utils.findRequiredViewAsType(source, R.id.engimate, "field 'engimate'", TextView.class);
        target.engimatePercent = Utils.findRequiredViewAsType(source, R.id.engimate_percent, "field 'engimatePercent'", TextView.class);
        target.fixedasseclea = Utils.findRequiredViewAsType(source, R.id.fixedasseclea, "field 'fixedasseclea'", TextView.class);
        target.fixedassecleaPercent = Utils.findRequiredViewAsType(source, R.id.fixedasseclea_percent, "field 'fixedassecleaPercent'", TextView.class);
        // Binding does not depend on the adapter's flags: the same lookups run whatever
        // needShowPercent and canShowYearOnYearPercent hold, since the flags only change
        // visibility at bind time.
        target.prodasse = Utils.findRequiredViewAsType(source, R.id.prodasse, "field 'prodasse'", TextView.class);
        target.prodassePercent = Utils.findRequiredViewAsType(source, R.id.prodasse_percent, "field 'prodassePercent'", TextView.class);
        target.hydrasset = Utils.findRequiredViewAsType(source, R.id.hydrasset, "field 'hydrasset'", TextView.class);
        target.hydrassetPercent = Utils.findRequiredViewAsType(source, R.id.hydrasset_percent, "field 'hydrassetPercent'", TextView.class);
        target.intaasset = Utils.findRequiredViewAsType(source, R.id.intaasset, "field 'intaasset'", TextView.class);
        target.intaassetPercent = Utils.findRequiredViewAsType(source, R.id.intaasset_percent, "field 'intaassetPercent'", TextView.class);
        target.deveexpe = Utils.findRequiredViewAsType(source, R.id.deveexpe, "field 'deveexpe'", TextView.class);
        target.deveexpePercent = Utils.findRequiredViewAsType(source, R.id.deveexpe_percent, "field 'deveexpePercent'", TextView.class);
        target.goodwill = Utils.findRequiredViewAsType(source, R.id.goodwill, "field 'goodwill'", TextView.class);
        target.goodwillPercent = Utils.findRequiredViewAsType(source, R.id.goodwill_percent, "field 'goodwillPercent'", TextView.class);
        target.logprepexpe = Utils.findRequiredViewAsType(source, R.id.logprepexpe, "field 'logprepexpe'", TextView.class);
        target.logprepexpePercent = Utils.findRequiredViewAsType(source, R.id.logprepexpe_percent, "field 'logprepexpePercent'", TextView.class);
        target.defetaxasset = Utils.findRequiredViewAsType(source, R.id.defetaxasset, "field 'defetaxasset'", TextView.class);
        target.defetaxassetPercent = Utils.findRequiredViewAsType(source, R.id.defetaxasset_percent, "field 'defetaxassetPercent'", TextView.class);
        target.othernoncasse = Utils.findRequiredViewAsType(source, R.id.othernoncasse, "field 'othernoncasse'", TextView.class);
        target.othernoncassePercent = Utils.findRequiredViewAsType(source, R.id.othernoncasse_percent, "field 'othernoncassePercent'", TextView.class);
        target.totalnoncassets = Utils.findRequiredViewAsType(source, R.id.totalnoncassets, "field 'totalnoncassets'", TextView.class);
        target.totalnoncassetsPercent = Utils.findRequiredViewAsType(source, R.id.totalnoncassets_percent, "field 'totalnoncassetsPercent'", TextView.class);
        target.totasset = Utils.findRequiredViewAsType(source, R.id.totasset, "field 'totasset'", TextView.class);
        target.totassetPercent = Utils.findRequiredViewAsType(source, R.id.totasset_percent, "field 'totassetPercent'", TextView.class);
        // The lookups follow the same order as showDebt and showDebtPercent in the adapter, which
        // makes the three lists easy to compare side by side. The order has no effect on the
        // result because every lookup is independent.
        target.shorttermborr = Utils.findRequiredViewAsType(source, R.id.shorttermborr, "field 'shorttermborr'", TextView.class);
        target.shorttermborrPercent = Utils.findRequiredViewAsType(source, R.id.shorttermborr_percent, "field 'shorttermborrPercent'", TextView.class);
        target.tradfinliab = Utils.findRequiredViewAsType(source, R.id.tradfinliab, "field 'tradfinliab'", TextView.class);
        target.tradfinliabPercent = Utils.findRequiredViewAsType(source, R.id.tradfinliab_percent, "field 'tradfinliabPercent'", TextView.class);
        target.notespaya = Utils.findRequiredViewAsType(source, R.id.notespaya, "field 'notespaya'", TextView.class);
        target.notespayaPercent = Utils.findRequiredViewAsType(source, R.id.notespaya_percent, "field 'notespayaPercent'", TextView.class);
        target.accopaya = Utils.findRequiredViewAsType(source, R.id.accopaya, "field 'accopaya'", TextView.class);
        target.accopayaPercent = Utils.findRequiredViewAsType(source, R.id.accopaya_percent, "field 'accopayaPercent'", TextView.class);
        // Field names, ids and data fields share the same lower-case spelling, such as advapaym
        // here. They are used as they stand and must match the id names in the layout exactly.
        target.advapaym = Utils.findRequiredViewAsType(source, R.id.advapaym, "field 'advapaym'", TextView.class);
        target.advapaymPercent = Utils.findRequiredViewAsType(source, R.id.advapaym_percent, "field 'advapaymPercent'", TextView.class);
        target.copeworkersal = Utils.findRequiredViewAsType(source, R.id.copeworkersal, "field 'copeworkersal'", TextView.class);
        target.copeworkersalPercent = Utils.findRequiredViewAsType(source, R.id.copeworkersal_percent, "field 'copeworkersalPercent'", TextView.class);
        target.taxespaya = Utils.findRequiredViewAsType(source, R.id.taxespaya, "field 'taxespaya'", TextView.class);
        target.taxespayaPercent = Utils.findRequiredViewAsType(source, R.id.taxespaya_percent, "field 'taxespayaPercent'", TextView.class);
        target.intepaya = Utils.findRequiredViewAsType(source, R.id.intepaya, "field 'intepaya'", TextView.class);
        target.intepayaPercent = Utils.findRequiredViewAsType(source, R.id.intepaya_percent, "field 'intepayaPercent'", TextView.class);
        target.divipaya = Utils.findRequiredViewAsType(source, R.id.divipaya, "field 'divipaya'", TextView.class);
        target.divipayaPercent = Utils.findRequiredViewAsType(source, R.id.divipaya_percent, "field 'divipayaPercent'", TextView.class);
        // The adapter fills otherfeepaya from the data field otherpay, not from a field of its own
        // name; its percent partner reads otherfeepayaPercent.
        target.otherfeepaya = Utils.findRequiredViewAsType(source, R.id.otherfeepaya, "field 'otherfeepaya'", TextView.class);
        target.otherfeepayaPercent = Utils.findRequiredViewAsType(source, R.id.otherfeepaya_percent, "field 'otherfeepayaPercent'", TextView.class);
        target.duenoncliab = Utils.findRequiredViewAsType(source, R.id.duenoncliab, "field 'duenoncliab'", TextView.class);
        target.duenoncliabPercent = Utils.findRequiredViewAsType(source, R.id.duenoncliab_percent, "field 'duenoncliabPercent'", TextView.class);
        target.othercurreliabi = Utils.findRequiredViewAsType(source, R.id.othercurreliabi, "field 'othercurreliabi'", TextView.class);
        target.othercurreliabiPercent = Utils.findRequiredViewAsType(source, R.id.othercurreliabi_percent, "field 'othercurreliabiPercent'", TextView.class);
        target.totalcurrliab = Utils.findRequiredViewAsType(source, R.id.totalcurrliab, "field 'totalcurrliab'", TextView.class);
        target.totalcurrliabPercent = Utils.findRequiredViewAsType(source, R.id.totalcurrliab_percent, "field 'totalcurrliabPercent'", TextView.class);
        target.longborr = Utils.findRequiredViewAsType(source, R.id.longborr, "field 'longborr'", TextView.class);
        target.longborrPercent = Utils.findRequiredViewAsType(source, R.id.longborr_percent, "field 'longborrPercent'", TextView.class);
        // The class check accepts any subclass of TextView, so the layout may use one for these
        // ids; a view of an unrelated class with the same id makes the lookup throw.
        target.bdspaya = Utils.findRequiredViewAsType(source, R.id.bdspaya, "field 'bdspaya'", TextView.class);
        target.bdspayaPercent = Utils.findRequiredViewAsType(source, R.id.bdspaya_percent, "field 'bdspayaPercent'", TextView.class);
        target.longpaya = Utils.findRequiredViewAsType(source, R.id.longpaya, "field 'longpaya'", TextView.class);
        target.longpayaPercent = Utils.findRequiredViewAsType(source, R.id.longpaya_percent, "field 'longpayaPercent'", TextView.class);
        target.specpaya = Utils.findRequiredViewAsType(source, R.id.specpaya, "field 'specpaya'", TextView.class);
        target.specpayaPercent = Utils.findRequiredViewAsType(source, R.id.specpaya_percent, "field 'specpayaPercent'", TextView.class);
        target.defeincotaxliab = Utils.findRequiredViewAsType(source, R.id.defeincotaxliab, "field 'defeincotaxliab'", TextView.class);
        target.defeincotaxliabPercent = Utils.findRequiredViewAsType(source, R.id.defeincotaxliab_percent, "field 'defeincotaxliabPercent'", TextView.class);
        target.othernoncliabi = Utils.findRequiredViewAsType(source, R.id.othernoncliabi, "field 'othernoncliabi'", TextView.class);
        target.othernoncliabiPercent = Utils.findRequiredViewAsType(source, R.id.othernoncliabi_percent, "field 'othernoncliabiPercent'", TextView.class);
        target.totalnoncliab = Utils.findRequiredViewAsType(source, R.id.totalnoncliab, "field 'totalnoncliab'", TextView.class);
        target.totalnoncliabPercent = Utils.findRequiredViewAsType(source, R.id.totalnoncliab_percent, "field 'totalnoncliabPercent'", TextView.class);
        target.totliab = Utils.findRequiredViewAsType(source, R.id.totliab, "field 'totliab'", TextView.class);
        target.totliabPercent = Utils.findRequiredViewAsType(source, R.id.totliab_percent, "field 'totliabPercent'", TextView.class);
        // A lookup returns a single view per id, so an id repeated inside the item layout binds
        // this field to only one of the copies.
        target.paidincapi = Utils.findRequiredViewAsType(source, R.id.paidincapi, "field 'paidincapi'", TextView.class);
        target.paidincapiPercent = Utils.findRequiredViewAsType(source, R.id.paidincapi_percent, "field 'paidincapiPercent'", TextView.class);
        target.capisurp = Utils.findRequiredViewAsType(source, R.id.capisurp, "field 'capisurp'", TextView.class);
        target.capisurpPercent = Utils.findRequiredViewAsType(source, R.id.capisurp_percent, "field 'capisurpPercent'", TextView.class);
        // These views get text and color only from the adapter, so until the first bind that finds
        // an item they show whatever the layout itself sets.
        target.treastk = Utils.findRequiredViewAsType(source, R.id.treastk, "field 'treastk'", TextView.class);
        target.treastkPercent = Utils.findRequiredViewAsType(source, R.id.treastk_percent, "field 'treastkPercent'", TextView.class);
        target.rese = Utils.findRequiredViewAsType(source, R.id.rese, "field 'rese'", TextView.class);
        target.resePercent = Utils.findRequiredViewAsType(source, R.id.rese_percent, "field 'resePercent'", TextView.class);
        target.undiprof = Utils.findRequiredViewAsType(source, R.id.undiprof, "field 'undiprof'", TextView.class);
        target.undiprofPercent = Utils.findRequiredViewAsType(source, R.id.undiprof_percent, "field 'undiprofPercent'", TextView.class);
        target.paresharrigh = Utils.findRequiredViewAsType(source, R.id.paresharrigh, "field 'paresharrigh'", TextView.class);
        target.paresharrighPercent = Utils.findRequiredViewAsType(source, R.id.paresharrigh_percent, "field 'paresharrighPercent'", TextView.class);
        target.minysharrigh = Utils.findRequiredViewAsType(source, R.id.minysharrigh, "field 'minysharrigh'", TextView.class);
        target.minysharrighPercent = Utils.findRequiredViewAsType(source, R.id.minysharrigh_percent, "field 'minysharrighPercent'", TextView.class);
        target.righaggr = Utils.findRequiredViewAsType(source, R.id.righaggr, "field 'righaggr'", TextView.class);
        target.righaggrPercent = Utils.findRequiredViewAsType(source, R.id.righaggr_percent, "field 'righaggrPercent'", TextView.class);
        target.totliabsharequi = Utils.findRequiredViewAsType(source, R.id.totliabsharequi, "field 'totliabsharequi'", TextView.class);
        // Last pair: 122 TextViews plus the container are now set, one for each DebtHolder field,
        // and unbind clears the same 123 fields.
        target.totliabsharequiPercent = Utils.findRequiredViewAsType(source, R.id.totliabsharequi_percent, "field 'totliabsharequiPercent'", TextView.class);
    }

    /**
     * Drops the holder's references to its views; the holder itself and its itemView stay as they
     * are.
     */
    @Override
    public void unbind() {
        // Copied to a local because the field is nulled on the next lines, while the clearing
        // below still needs the holder.
        DebtDetailAdapter.DebtHolder target = this.target;
        // Only the first call finds a holder; a second call throws IllegalStateException rather
        // than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields, so the binding counts as cleared from here on. It cannot serve
        // another holder, since nothing sets target again.
        this.target = null;

        // Mirrors the constructor field for field; a field left out here would keep its view after
        // unbind.
        target.chargeYearOnYearContainer = null;
        target.curfds = null;
        target.curfdsPercent = null;
        target.tradfinasset = null;
        target.tradfinassetPercent = null;
        target.notesrece = null;
        target.notesrecePercent = null;
        target.accorece = null;
        target.accorecePercent = null;
        target.prep = null;
        target.prepPercent = null;
        target.interece = null;
        target.interecePercent = null;
        target.dividrece = null;
        target.dividrecePercent = null;
        target.otherrece = null;
        target.otherrecePercent = null;
        target.inve = null;
        target.invePercent = null;
        target.expinoncurrasset = null;
        target.expinoncurrassetPercent = null;
        target.othercurrasse = null;
        target.othercurrassePercent = null;
        target.totcurrasset = null;
        target.totcurrassetPercent = null;
        target.avaisellasse = null;
        target.avaisellassePercent = null;
        target.holdinvedue = null;
        target.holdinveduePercent = null;
        target.longrece = null;
        target.longrecePercent = null;
        target.equiinve = null;
        target.equiinvePercent = null;
        target.inveprop = null;
        target.invepropPercent = null;
        target.fixedasseimmo = null;
        target.fixedasseimmoPercent = null;
        target.consprog = null;
        target.consprogPercent = null;
        target.engimate = null;
        target.engimatePercent = null;
        target.fixedasseclea = null;
        target.fixedassecleaPercent = null;
        target.prodasse = null;
        target.prodassePercent = null;
        target.hydrasset = null;
        target.hydrassetPercent = null;
        target.intaasset = null;
        target.intaassetPercent = null;
        target.deveexpe = null;
        target.deveexpePercent = null;
        target.goodwill = null;
        target.goodwillPercent = null;
        target.logprepexpe = null;
        target.logprepexpePercent = null;
        target.defetaxasset = null;
        target.defetaxassetPercent = null;
        target.othernoncasse = null;
        target.othernoncassePercent = null;
        target.totalnoncassets = null;
        target.totalnoncassetsPercent = null;
        // Once these are null, the adapter must not bind this holder again. onBindViewHolder first
        // calls setVisibility on the container and then calls setText and setTextColor on every
        // TextView.
        target.totasset = null;
        target.totassetPercent = null;
        target.shorttermborr = null;
        target.shorttermborrPercent = null;
        target.tradfinliab = null;
        target.tradfinliabPercent = null;
        target.notespaya = null;
        target.notespayaPercent = null;
        target.accopaya = null;
        target.accopayaPercent = null;
        target.advapaym = null;
        target.advapaymPercent = null;
        target.copeworkersal = null;
        target.copeworkersalPercent = null;
        target.taxespaya = null;
        target.taxespayaPercent = null;
        target.intepaya = null;
        target.intepayaPercent = null;
        target.divipaya = null;
        target.divipayaPercent = null;
        target.otherfeepaya = null;
        target.otherfeepayaPercent = null;
        target.duenoncliab = null;
        target.duenoncliabPercent = null;
        target.othercurreliabi = null;
        target.othercurreliabiPercent = null;
        target.totalcurrliab = null;
        target.totalcurrliabPercent = null;
        target.longborr = null;
        target.longborrPercent = null;
        target.bdspaya = null;
        target.bdspayaPercent = null;
        target.longpaya = null;
        target.longpayaPercent = null;
        target.specpaya = null;
        target.specpayaPercent = null;
        target.defeincotaxliab = null;
        target.defeincotaxliabPercent = null;
        target.othernoncliabi = null;
        target.othernoncliabiPercent = null;
        target.totalnoncliab = null;
        target.totalnoncliabPercent = null;
        // The null-outs follow the constructor's order, which makes a missed field easy to spot
        // when the two lists are compared; the order has no other effect.
        target.totliab = null;
        target.totliabPercent = null;
        target.paidincapi = null;
        target.paidincapiPercent = null;
        target.capisurp = null;
        target.capisurpPercent = null;
        target.treastk = null;
        target.treastkPercent = null;
        target.rese = null;
        target.resePercent = null;
        target.undiprof = null;
        target.undiprofPercent = null;
        target.paresharrigh = null;
        target.paresharrighPercent = null;
        target.minysharrigh = null;
        target.minysharrighPercent = null;
        target.righaggr = null;
        target.righaggrPercent = null;
        target.totliabsharequi = null;
        // After this line the holder has no view fields left, and using it again needs a new
        // binding from ButterKnife.bind.
        target.totliabsharequiPercent = null;
    }
}
