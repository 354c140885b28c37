/*
 * Flattens a NavMenu's sections into one numbered list of heading rows and link rows, and renders
 * them in a ListView drawer. populate runs once from the constructor and places every row at a
 * position in either headings or links. getItem, getItemViewType and getView each resolve a
 * position by checking headings first, then links. Theme colors and sizes are applied only when a
 * row view is inflated, while icon, text, padding and tag are set again on every getView call.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class NavDrawerAdapter extends BaseAdapter
{
	/**
	 * Chooses where getView stores a link's url: under the left_drawer_list tag key when true,
	 * otherwise as the view's plain tag.
	 */
	final boolean leftDrawer;
	private ColorStateList textColors;
	/**
	 * Total of heading and link rows together; each position from 0 to count-1 is stored exactly
	 * once, in headings or in links.
	 */
	private int count;
	private SparseArray<String> headings;
	private SparseArray<NavLink> links;

	public NavDrawerAdapter(final NavMenu navMenu, boolean leftDrawer)
	{
        super();
        this.populate(navMenu);
        this.leftDrawer = leftDrawer;
	}

	/**
	 * Sections with no links get no rows. Example: sections (no heading, 2 links), ("More", 1
	 * link), (no heading, 1 link) give 0 link, 1 link, 2 heading "More", 3 link, 4 heading "", 5
	 * link, so count is 6.
	 */
	private void populate(NavMenu navMenu)
	{
		this.count = 0;
		this.headings = new SparseArray<>();
		this.links = new SparseArray<>();
		
		SparseBooleanArray trailingDividers = new SparseBooleanArray();

		if (navMenu != null)
		{
			List<NavSection> sections = navMenu.getSections();
			if (sections != null)
			{
				for (NavSection section : sections)
				{
					String heading = section.getHeading();
					List<NavLink> links = section.getLinks();

					if (links.size() > 0)
					{
						// The heading row is left out only for a section with a null heading that
						// would start the list at position 0.
						if ((heading != null) || this.count > 0)
						{
							// Add a heading, but don't show the heading
							// view if the heading was blank.
							if (heading == null)
							{
								heading = "";
							}

							this.headings.put(this.count, heading);
							this.count++;
						}

						for (int i = 0; i < links.size(); i++)
						{
							this.links.put(this.count, links.get(i));
							this.count++;
						}

						trailingDividers.put(this.count - 1, true);
					}
				}
			}
		}

		// Pressed text uses navmenuLinkSelectedColor and every other state uses navmenuLinkColor.
		// The empty state set must stay second, because a ColorStateList uses the first spec that
		// matches and an empty spec matches any state.
		SiteTheme theme = SiteTheme.currentTheme();
		if (theme == null)
		{
			this.textColors = null;
		}
		else
		{
            // Simple color state list (pressed or default color)
			this.textColors = new ColorStateList(
				new int [][] {
					new int [] { android.R.attr.state_pressed },
					{}
				},

				new int [] {
					theme.navmenuLinkSelectedColor,
					theme.navmenuLinkColor
				});
		}
	}

	@Override
	public final int getCount()
	{
		return this.count;
	}

	// Get the item as either a heading or a link
	@Override
	public final Object getItem(final int index)
	{
		// Since no position is in both maps, checking headings first is enough; an index outside
		// 0..count-1 gives null.
		Object result = this.headings.get(index);
		if (result == null)
		{
			result = this.links.get(index);
		}

		return result;
	}

	@Override
	public final long getItemId(final int index)
	{
		return index;
	}

	@Override
	public final int getItemViewType(final int position)
	{
		int result;
		if (this.headings.get(position) == null)
		{
			// Return zero (0) to indicate a link
			result = 0;
		}
		else
		{
			// Return one (1) to indicate a heading
			result = 1;
		}

		return result;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent)
	{
		View result = convertView;
	
		int type = getItemViewType(position);
		SiteTheme theme = SiteTheme.currentTheme();

		switch (type)
		{
			case 0:
				Context context = parent.getContext();
				// A recycled view is reused only if it holds the link title view, which means it
				// came from navmenu_item; otherwise a new one is inflated.
				if ((result == null) || (result.findViewById(R.id.navmenuItemTitle) == null))
				{
					// Create a new view and apply any style changes
					result = LayoutInflater.from(parent.getContext()).inflate(R.layout.navmenu_item, null);

					TextView navmenuItemTitle = result.findViewById(R.id.navmenuItemTitle);
					if (this.textColors != null)
					{
						navmenuItemTitle.setTextColor(this.textColors);
					}

					// Styling happens only here, at inflation, so a reused row keeps the theme
					// values it got when first created.
					if (theme != null)
					{
						navmenuItemTitle.setTextSize(theme.baseFontSize);
						result.setBackgroundColor(theme.navmenuListBackgroundColor);

						TextView navmenuItemSubtitle = result.findViewById(R.id.navmenuItemSubtitle);
						navmenuItemSubtitle.setTextColor(theme.navmenuSecondaryTextColor);
						// Example: a baseFontSize of 15 times 0.75 is 11.25, which rounds to 11.
						navmenuItemSubtitle.setTextSize(Math.round((theme.baseFontSize * 0.75)));
					}
				}

				NavLink link = (NavLink)this.getItem(position);

				// Download icon to the image view if defined
				ImageView navmenuItemIcon = result.findViewById(R.id.navmenuItemIcon);
				KgoUrl iconUrl = link.image;
				View navMenuTextContainer = result.findViewById(R.id.navMenuTextContainer);
				// Both branches set visibility and left padding because a recycled row may carry
				// the other state. With an icon, left padding is set equal to right padding;
				// without one, it is set to the navListItemTextHorizontalPadding dimension, cut to
				// whole pixels.
				if (iconUrl != null)
				{
					com.squareup.picasso.Picasso.with(context).load(iconUrl.url).into(navmenuItemIcon, null);

					// Make sure icon is visible and that the layout reflects it
					navmenuItemIcon.setVisibility(View.VISIBLE);
					navMenuTextContainer.setPadding(
						navMenuTextContainer.getPaddingRight(),
						navMenuTextContainer.getPaddingTop(),
						navMenuTextContainer.getPaddingRight(),
						navMenuTextContainer.getPaddingBottom());
				}
				else
				{
					// No icon, so hide the image view and adjust the padding.
					navMenuTextContainer.setPadding(
						(int)context.getResources().getDimension(R.dimen.navListItemTextHorizontalPadding),
						navMenuTextContainer.getPaddingTop(),
						navMenuTextContainer.getPaddingRight(),
						navMenuTextContainer.getPaddingBottom());

					navmenuItemIcon.setVisibility(View.GONE);
				}

				((TextView)result.findViewById(R.id.navmenuItemTitle)).setText(link.title);
				 
				TextView navmenuItemSubtitle = result.findViewById(R.id.navmenuItemSubtitle);
				String subTitle = link.subtitle;
				if (!TextUtils.isEmpty(subTitle))
				{
					navmenuItemSubtitle.setText(subTitle);
					navmenuItemSubtitle.setVisibility(View.VISIBLE);
				}
				else
				{
					navmenuItemSubtitle.setVisibility(View.GONE);
				}

				// Code that reads a row's url back must use the same tag slot as the one chosen
				// here.
				if (this.leftDrawer)
				{
					result.setTag(R.id.left_drawer_list, link.url);
				}
				else
				{
					result.setTag(link.url);
				}

				break;

			case 1:
				if ((result == null) || (result.findViewById(R.id.navmenuHeadingTitle) == null))
				{
					// Create a new view and apply any style changes
					result = LayoutInflater.from(parent.getContext()).inflate(R.layout.navmenu_section_heading, null);
	
					// Example: a standardPadding of 8 gives the spacer a minimum height of 24.
					if (theme != null)
					{
						// Adjust the minimum height based on the standard
						// padding for the theme.
						result.findViewById(R.id.navmenuHeadingSpacer).setMinimumHeight(
							theme.standardPadding * 3);

						TextView navmenuHeadingTitle = result.findViewById(R.id.navmenuHeadingTitle);
						result.setBackgroundColor(theme.navmenuBackgroundColor);
						navmenuHeadingTitle.setTextColor(theme.navmenuTextColor);
						navmenuHeadingTitle.setBackgroundColor(theme.navmenuBackgroundColor);
					}
				}

				String heading = (String)this.getItem(position);

				// Set the visibility based on the heading text.
				if (heading.length() == 0)
				{
					// Only the title is hidden, so the row and its spacer stay and a blank heading
					// still separates sections.
					result.findViewById(R.id.navmenuHeadingTitle).setVisibility(View.GONE);
				}
				else
				{
					TextView navmenuHeadingTitle = result.findViewById(R.id.navmenuHeadingTitle);
					navmenuHeadingTitle.setVisibility(View.VISIBLE);
					navmenuHeadingTitle.setText(heading);
				}
	
				break;

			default:
				// This condition should never be hit.
				Log.e("KurogoActivity", "Problem in drawer adapter - view type out of bounds");
				result = null;
		}

		return result;
	}

	@Override
	public final int getViewTypeCount()
	{
		// Heading view or link view
		return 2;
	}
}
