/*
 * Pairs an activity name with a group name and compares such pairs by value.
 */
package candle.fw.pres.dialogs.workflow;

class RequiredGroup
{
    public static final String ANY_GROUP = "*";
    private String _activityName;
    private String _group;

    public RequiredGroup(String activity, String group)
    {
        _activityName = activity;
        _group = group;
    }

    /**
     * Returns the activity name.
     **/
    public String activityName()
    {
        return _activityName;
    }

    /**
     * Returns the group name.
     **/
    public String group()
    {
        return _group;
    }

    /**
     * With a group set, both groups must match and the activity names must be both null or equal.
     * With a null group, the other group must also be null and both activity names non-null and
     * equal. So two pairs of all nulls are unequal.
     */
    public boolean equals(Object obj)
    {
        boolean bRet = false;

        if (obj instanceof RequiredGroup)
        {
            RequiredGroup that = (RequiredGroup)obj;
            if (this._group != null)
            {
                if (that._group != null && this._group.equals(that._group))
                {
                    if (this._activityName == null)
                    {
                        if (that._activityName == null)
                        {
                            bRet = true;
                        }
                    }
                    else if (that._activityName != null && this._activityName.equals(that._activityName))
                    {
                        bRet = true;
                    }
                }
            }
            else if (that._group == null && that._activityName != null && this._activityName != null && this._activityName.equals(that._activityName))
            {
                bRet = true;
            }
        }
        return bRet;
    }
}
